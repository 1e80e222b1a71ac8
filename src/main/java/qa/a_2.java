package qa;

/**
 * Holds static no-op and error-reporting implementations of common
 * functional interfaces.
 */
public final class a_2 {

   /** Runnable that does nothing. */
   public static final Runnable a = new c_2();

   /** Action that does nothing. */
   public static final oa.a_2 b = new a_3();

   /** Consumer that does nothing. */
   public static final oa.b_2<Object> c = new b_2();

   /**
    * Consumer of a Throwable that passes it on to the global error handler.
    */
   public static final oa.b_2<Throwable> d = new d_2();

   /**
    * A stateless shared instance. toString gives it a fixed, recognisable name.
    */
   public static final class c_2 implements Runnable {
      @Override
      public void run() {

      }

      @Override
      public String toString() {
         return "EmptyRunnable";
      }
   }

   /**
    * Casts without checking, so a non-Throwable argument throws ClassCastException. The throwable
    * is wrapped in na.b_2 before being handed on.
    */
   public static final class d_2 implements oa.b_2 {
      @Override
      public void b(Object o) {
         Throwable e = (Throwable) o;
         xa.a_2.b(new na.b_2(e));
      }
   }

   /**
    * Only toString is defined. All other behaviour comes from oa.a_2.
    */
   public static final class a_3 implements oa.a_2 {
      @Override
      public String toString() {
         return "EmptyAction";
      }
   }

   public static final class b_2 implements oa.b_2<Object> {
      @Override
      public void b(Object o) {
      }

      @Override
      public String toString() {
         return "EmptyConsumer";
      }
   }

}
