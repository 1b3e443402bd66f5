/*
 * Reports whether every reflective member found for a callable passes
 * AccessibleObject.isAccessible, treating a member that cannot be found as accessible. The
 * instanceof chain picks which members to look up through CallableMembers: field, getter and
 * setter; field and getter; field and method; or, in the last branch, method, the member reached
 * through p0_2.b(...).r(), and constructor. Checks stop at the first inaccessible member.
 */
package app.reflect;

import fc.l_2;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Member;

import mc.b_2;
import mc.f_2;
import mc.g_2;
import mc.j_2;

import pc.n_2;
import pc.p0_2;

import qc.e_2;

public abstract class CallableAccessChecks {

  // True only when every Java member backing the callable is accessible.
  public static final boolean isCallableAccessible(b_2 callable) {
    l_2.e(callable, "<this>");
    AccessibleObject pt;
    j_2 property;
    // g_2 is tested before j_2, so an object matching both also gets its setter checked.
    if (callable instanceof g_2) {
      property = (j_2) callable;
      pt = CallableMembers.getField(property);
      if (pt != null && !pt.isAccessible()) {
        return false;
      }
      pt = CallableMembers.getPropertyGetter(property);
      if (pt != null && !pt.isAccessible()) {
        return false;
      }
      pt = CallableMembers.getPropertySetter((g_2) callable);
      return pt == null || pt.isAccessible();
    }
    if (callable instanceof j_2) {
      property = (j_2) callable;
      pt = CallableMembers.getField(property);
      if (pt != null && !pt.isAccessible()) {
        return false;
      }
      pt = CallableMembers.getPropertyGetter(property);
      return pt == null || pt.isAccessible();
    }
    if (callable instanceof j_2.b_2) {
      pt = CallableMembers.getField(((j_2.b_2) callable).a());
      if (pt != null && !pt.isAccessible()) {
        return false;
      }
      pt = CallableMembers.getMethod((f_2) callable);
      return pt == null || pt.isAccessible();
    }
    if (callable instanceof g_2.a_2) {
      pt = CallableMembers.getField(((g_2.a_2) callable).a());
      if (pt != null && !pt.isAccessible()) {
        return false;
      }
      pt = CallableMembers.getMethod((f_2) callable);
      return pt == null || pt.isAccessible();
    }
    // Anything outside the five handled kinds throws UnsupportedOperationException naming the
    // value and its class.
    if (!(callable instanceof f_2)) {
      throw new UnsupportedOperationException(
          "Unknown callable: " + callable + " (" + callable.getClass() + ")");
    }
    pt = CallableMembers.getMethod((f_2) callable);
    if (pt != null && !pt.isAccessible()) {
      return false;
    }
    // Any step of this lookup may be null, which leaves javaMember null and skips this check.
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
    pt = CallableMembers.getConstructor((f_2) callable);
    return pt == null || pt.isAccessible();
  }
}
