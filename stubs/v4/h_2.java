// Stand-in for Play services' Result (v4.h_2; Play services is not served).
package v4;

public interface h_2 {
}
