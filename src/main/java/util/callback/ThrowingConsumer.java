/*
 * Single-argument callback like Consumer, except accept may throw checked exceptions.
 */
package util.callback;

public interface ThrowingConsumer<T> {
  void accept(T t) throws Exception;
}
