/*
 * Singleton two-argument function that FunctionDescriptors hands to p0_2.h; m casts its arguments
 * and calls loadFunction2, which returns deserializer.j(proto).
 */
package app.reflect;

import ec.p_2;

import fc.b0_2;
import fc.i_2;
import fc.l_2;

import ie.x_2;

import mc.e_2;

import vc.y0_2;

final class FunctionLoader extends i_2 implements p_2 {

  /**
   * Created once in the static initializer and shared by every caller.
   */
  public static final FunctionLoader instance;

  static {
    instance = new FunctionLoader();
  }

  FunctionLoader() {
    super(2);
  }

  @Override
  public final String getName() {
    return "loadFunction";
  }

  @Override
  public final e_2 j() {
    return b0_2.b(x_2.class);
  }

  @Override
  public final String l() {
    // JVM signature of a loadFunction that takes a ProtoBuf$Function and returns a
    // SimpleFunctionDescriptor.
    return "loadFunction(Lorg/jetbrains/kotlin/metadata/ProtoBuf$Function;)Lorg/jetbrains/kotlin/descriptors/SimpleFunctionDescriptor;";
  }

  @Override
  public Object m(Object p1, Object p2) {
    return loadFunction2((x_2) p1, (pd.i_2) p2);
  }

  public final y0_2 loadFunction2(x_2 deserializer, pd.i_2 proto) {
    l_2.e(deserializer, "p0");
    l_2.e(proto, "p1");
    return deserializer.j(proto);
  }
}
