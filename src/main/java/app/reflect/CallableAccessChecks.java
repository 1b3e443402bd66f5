package app.reflect;

import kotlin.jvm.internal.Intrinsics;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Member;

import kotlin.reflect.KCallable;
import kotlin.reflect.KFunction;
import kotlin.reflect.KMutableProperty;
import kotlin.reflect.KProperty;

import pc.n_2;
import pc.p0_2;

import qc.e_2;

public abstract class CallableAccessChecks {

  // True only when every Java member backing the callable is accessible.
  public static final boolean isCallableAccessible(KCallable callable) {
    Intrinsics.checkNotNullParameter(callable, "<this>");
    AccessibleObject pt;
    KProperty property;
    // The KMutableProperty branch must come before the KProperty branch. A KMutableProperty is
    // also cast to KProperty here, so checking KProperty first would skip the setter check.
    if (callable instanceof KMutableProperty) {
      property = (KProperty) callable;
      pt = CallableMembers.getField(property);
      if (pt != null && !pt.isAccessible()) {
        return false;
      }
      pt = CallableMembers.getPropertyGetter(property);
      if (pt != null && !pt.isAccessible()) {
        return false;
      }
      pt = CallableMembers.getPropertySetter((KMutableProperty) callable);
      return pt == null || pt.isAccessible();
    }
    if (callable instanceof KProperty) {
      property = (KProperty) callable;
      pt = CallableMembers.getField(property);
      if (pt != null && !pt.isAccessible()) {
        return false;
      }
      pt = CallableMembers.getPropertyGetter(property);
      return pt == null || pt.isAccessible();
    }
    // These two branches must precede the plain KFunction branch, since both cast to KFunction.
    // Otherwise their field check would be skipped.
    if (callable instanceof KProperty.Getter) {
      pt = CallableMembers.getField(((KProperty.Getter) callable).getProperty());
      if (pt != null && !pt.isAccessible()) {
        return false;
      }
      pt = CallableMembers.getMethod((KFunction) callable);
      return pt == null || pt.isAccessible();
    }
    if (callable instanceof KMutableProperty.Setter) {
      pt = CallableMembers.getField(((KMutableProperty.Setter) callable).getProperty());
      if (pt != null && !pt.isAccessible()) {
        return false;
      }
      pt = CallableMembers.getMethod((KFunction) callable);
      return pt == null || pt.isAccessible();
    }
    // Any other callable type throws rather than reporting accessible.
    if (!(callable instanceof KFunction)) {
      throw new UnsupportedOperationException(
          "Unknown callable: " + callable + " (" + callable.getClass() + ")");
    }
    pt = CallableMembers.getMethod((KFunction) callable);
    if (pt != null && !pt.isAccessible()) {
      return false;
    }
    // After the method, the member from r() and then the constructor are checked. A null at any
    // step counts as accessible.
    n_2 desc = p0_2.b(callable);
    Member javaMember = null;
    if (desc != null) {
      e_2 jvmSig = desc.r();
      if (jvmSig != null) {
        javaMember = jvmSig.b();
      }
    }
    if ((javaMember instanceof AccessibleObject) && !((AccessibleObject) javaMember).isAccessible()) {
      return false;
    }
    pt = CallableMembers.getConstructor((KFunction) callable);
    return pt == null || pt.isAccessible();
  }
}
