/*
 * Couples a SavedStateRegistry with a RestartableOwner's lifecycle. attach must run while the
 * lifecycle is still INITIALIZED: it adds a Recreator observer to the lifecycle, passes the
 * lifecycle to the registry and marks the instance attached. performRestore attaches first if that
 * has not happened and accepts a saved Bundle only before the owner reaches STARTED, while
 * performSave hands an output Bundle to the registry without any state check. Instances are
 * created through the static create method or the shared Factory, both of which end in the marker
 * constructor.
 */
package restarter;

import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.savedstate.Recreator;
import androidx.savedstate.SavedStateRegistry;

import fc.DefaultConstructorMarker;
import fc.Intrinsics;

public final class Restarter {
   /**
    * Shared factory instance, built with a null marker through the public constructor.
    */
   public static final Restarter.Factory Companion = new Restarter.Factory((DefaultConstructorMarker)null);
   /**
    * Set only after attach completes, so a throw inside attach leaves it false.
    */
   private boolean attached;
   private final RestartableOwner owner;
   private final SavedStateRegistry registryController;

   private Restarter(RestartableOwner owner) {
      this.owner = owner;
      this.registryController = new SavedStateRegistry();
   }

   /**
    * The marker argument is ignored; this constructor just delegates to the private one.
    */
   public Restarter(RestartableOwner owner, DefaultConstructorMarker marker) {
      this(owner);
   }

   public static final Restarter create(RestartableOwner owner) {
      return Companion.create(owner);
   }

   public final SavedStateRegistry getRegistryController() {
      return this.registryController;
   }

   public final void attach() {
      Lifecycle lifecycle = this.owner.getLifecycle();
      // Any state past INITIALIZED, e.g. CREATED, makes attach throw before anything is
      // registered.
      if (lifecycle.getCurrentState() != Lifecycle.State.INITIALIZED) {
         throw new IllegalStateException("Restarter must be created only during owner's initialization stage".toString());
      } else {
         lifecycle.a(new Recreator(this.owner));
         this.registryController.e(lifecycle);
         this.attached = true;
      }
   }

   public final void performRestore(Bundle savedState) {
      // Lazy attach means a first restore inside an owner that has left INITIALIZED fails with the
      // attach exception.
      if (!this.attached) {
         this.attach();
      }

      Lifecycle lifecycle = this.owner.getLifecycle();
      // Restoring is only allowed before the owner has started
      if (lifecycle.getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
         // isAtLeast(STARTED) also covers RESUMED, giving a message such as "performRestore cannot
         // be called when owner is RESUMED".
         throw new IllegalStateException(("performRestore cannot be called when owner is " + lifecycle.getCurrentState()).toString());
      } else {
         this.registryController.f(savedState);
      }
   }

   public final void performSave(Bundle outBundle) {
      Intrinsics.e(outBundle, "outBundle");
      // Unlike performRestore, saving does not require attach to have run.
      this.registryController.g(outBundle);
   }

   public static final class Factory {
      private Factory() {
      }

      public Factory(DefaultConstructorMarker marker) {
         this();
      }

      public final Restarter create(RestartableOwner owner) {
         Intrinsics.e(owner, "owner");
         return new Restarter(owner, (DefaultConstructorMarker)null);
      }
   }
}
