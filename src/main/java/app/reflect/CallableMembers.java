/*
 * Looks up java.lang.reflect members for callables, returning null whenever a lookup step yields
 * null or the member is of another kind. getMethod and getConstructor read the same member through
 * p(), so for one function at most one of them is non-null. The getter and setter lookups run
 * getMethod on d() and i().
 */
package app.reflect;

import fc.l_2;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Member;
import java.lang.reflect.Method;
import java.lang.reflect.Type;

import mc.f_2;
import mc.g_2;
import mc.j_2;
import mc.t_2;

import pc.c0_2;
import pc.n_2;
import pc.p0_2;

import qc.e_2;

public abstract class CallableMembers {

  public static final Constructor getConstructor(f_2 function) {
    l_2.e(function, "<this>");
    Member javaMember = null;
    n_2 callable = p0_2.b(function);
    e_2 jmv = null;
    if (callable != null) {
      jmv = callable.p();
    }
    if (jmv != null) {
      javaMember = jmv.b();
    }
    return (Constructor) ((javaMember instanceof Constructor) ? javaMember : null);
  }

  public static final Field getField(j_2 property) {
    l_2.e(property, "<this>");
    c0_2 r = p0_2.d(property);
    if (r != null) {
      // Without a c0_2 result there is no field, and null is returned.
      return r.E();
    }
    return null;
  }

  public static final Method getPropertyGetter(j_2 property) {
    l_2.e(property, "<this>");
    return getMethod(property.d());
  }

  public static final Method getMethod(f_2 function) {
    l_2.e(function, "<this>");
    n_2 d = p0_2.b(function);
    e_2 jmv = null;
    if (d != null) {
      jmv = d.p();
    }
    Method method = null;
    Member o = null;
    if (jmv != null) {
      o = jmv.b();
    }
    if (o instanceof Method) {
      method = (Method)o;
    } else {
      method = null;
    }
    return method;
  }

  public static final Method getPropertySetter(g_2 property) {
    l_2.e(property, "<this>");
    return getMethod(property.i());
  }

  public static final Type getJavaType(mc.n_2 kType) {
    l_2.e(kType, "<this>");
    Type d = ((pc.e0_2) kType).a();
    // Uses a() when it is non-null, otherwise falls back to t_2.f on the same value.
    return d == null ? t_2.f(kType) : d;
  }
}
