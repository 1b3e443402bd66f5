/*
 * Rebuilds a function object for a lambda from its class's kotlin.Metadata annotation. d1 and d2
 * are parsed into nameResolver and proto; these, together with a type table and the metadata
 * version, go to p0_2.h with FunctionLoader.instance, and the result is wrapped in s_2.
 */
package app.reflect;

import fc.l_2;

import kotlin.Metadata;

import mc.f_2;

import pc.j_2;
import pc.p0_2;
import pc.s_2;

import pd.t_2;

import rb.o_2;

import rd.g_2;

import td.e_2;
import td.i_2;

import vc.y0_2;

public abstract class FunctionDescriptors {

  public static final f_2 loadDescriptor(rb.c_2 lambda) {
    l_2.e(lambda, "<this>");
    Metadata annotation = (Metadata) lambda.getClass().getAnnotation(Metadata.class);
    if (annotation == null) {
      return null;
    }

    String[] d1 = annotation.d1();
    // An empty d1 is handled like a missing annotation and returns null.
    if (d1.length == 0) {
      d1 = null;
    }
    if (d1 == null) {
      return null;
    }

    o_2 pair = i_2.j(d1, annotation.d2());
    td.f_2 nameResolver = (td.f_2) pair.a();
    pd.i_2 proto = (pd.i_2) pair.b();

    e_2 metadataVersion = new e_2(annotation.mv(), (annotation.xi() & 8) != 0);
    Class jClass = lambda.getClass();
    t_2 protoTypeTable = proto.m0();
    l_2.d(protoTypeTable, "getTypeTable(...)");
    g_2 typeTable = new g_2(protoTypeTable);
    y0_2 property = (y0_2) p0_2.h(jClass, proto, nameResolver, typeTable, metadataVersion,
        FunctionLoader.instance);

    return new s_2(j_2.d, property);
  }
}
