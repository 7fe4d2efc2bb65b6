/*
 * A Supplier that builds a new object on each get call from three other suppliers. Variant 0 makes
 * a CreationContext from a Context and two Clocks. Any other variant makes an EventStoreHelper
 * from a Context, a String name and an int number.
 */
package backend;

import android.content.Context;

import app.provider.Supplier;

import time.Clock;

public final class BackendFactory implements Supplier {
   // selects which object get() builds
   public final int variant;

   public final Supplier contextProvider;

   public final Supplier clockOrNameProvider;

   public final Supplier clockOrNumberProvider;

   public BackendFactory(Supplier contextProvider, Supplier clockOrNameProvider, Supplier clockOrNumberProvider, int variant) {
      this.variant = variant;
      this.contextProvider = contextProvider;
      this.clockOrNameProvider = clockOrNameProvider;
      this.clockOrNumberProvider = clockOrNumberProvider;
   }

   @Override
   public final Object get() {
      switch(this.variant) {
      case 0:
         // Each provider must return the type cast here; any other type throws ClassCastException.
         return new CreationContext((Context)this.contextProvider.get(), (Clock)this.clockOrNameProvider.get(), (Clock)this.clockOrNumberProvider.get());
      default: {
         Context context = (Context)this.contextProvider.get();
         String name = (String)this.clockOrNameProvider.get();
         // Unboxing throws NullPointerException if the provider returns null.
         int number = (Integer)this.clockOrNumberProvider.get();
         return new EventStoreHelper(number, context, name);
      }
      }
   }
}
