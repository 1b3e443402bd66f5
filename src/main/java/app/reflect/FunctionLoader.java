package app.reflect;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

import ie.x_2;

import kotlin.reflect.KDeclarationContainer;

import vc.y0_2;

/**
 * Only the single shared instance is used, and FunctionDescriptors passes it to p0_2.h.
 */
final class FunctionLoader extends FunctionReference implements Function2 {

  public static final FunctionLoader instance;

  static {
    instance = new FunctionLoader();
  }

  FunctionLoader() {
    // The 2 matches the two arguments that invoke accepts.
    super(2);
  }

  @Override
  public final String getName() {
    return "loadFunction";
  }

  @Override
  public final KDeclarationContainer getOwner() {
    return Reflection.getOrCreateKotlinClass(x_2.class);
  }

  @Override
  public final String getSignature() {
    return "loadFunction(Lorg/jetbrains/kotlin/metadata/ProtoBuf$Function;)Lorg/jetbrains/kotlin/descriptors/SimpleFunctionDescriptor;";
  }

  @Override
  public Object invoke(Object p1, Object p2) {
    // Both arguments are cast, so callers must pass an x_2 and a pd.i_2 in that order.
    return loadFunction2((x_2) p1, (pd.i_2) p2);
  }

  public final y0_2 loadFunction2(x_2 deserializer, pd.i_2 proto) {
    Intrinsics.checkNotNullParameter(deserializer, "p0");
    Intrinsics.checkNotNullParameter(proto, "p1");
    return deserializer.j(proto);
  }
}
