/*
 * Wraps a reflection Type together with its raw Class and a cached hash, using Gson's internal
 * type helpers to canonicalize, compare and print types. Instances come either from an anonymous
 * subclass, whose generic type argument the protected constructor captures, or from the static
 * factories, which take the Type directly. Equality, hashing and toString all follow the wrapped
 * canonical type.
 */
package app.reflect2;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Objects;

import com.google.gson.internal.$Gson$Types;

/**
 * 带有泛型信息的 Class
 */
public class TypeToken {

	private final Type type;

	private final Class rawClass;

	private final int hash;

	/**
	 * 创建一个指定泛型的TypeToken的Class定义，将其作为匿名类来使用
	 */
	protected TypeToken() {
		// This must run first, because rawClass and hash are both derived from type.
		this.type = resolveSuperType();
		this.rawClass = $Gson$Types.getRawType(type);
		this.hash = type.hashCode();
	}

	/**
	 * 创建一个无子泛型的TypeToken
	 */
	public static TypeToken ofClass(Class type) {
		return new TypeToken(type);
	}

	public static TypeToken ofType(Type type) {
		return new TypeToken(type);
	}

	private Type resolveSuperType() {
		// Only the direct superclass declaration is read. For example, new
		// TypeToken<List<String>>() {} yields List<String>; a raw anonymous subclass throws the
		// first message, and any other shape throws the second.
		Type superclass = getClass().getGenericSuperclass();
		if (superclass instanceof ParameterizedType) {
			ParameterizedType parameterized = (ParameterizedType) superclass;
			if (parameterized.getRawType() == TypeToken.class) {
				return $Gson$Types.canonicalize(parameterized.getActualTypeArguments()[0]);
			}
		} else if (superclass == TypeToken.class) {
			throw new IllegalStateException("TypeToken must be created with a type argument: "
							+ "new TypeToken<...>() {}; When using code shrinkers (ProGuard, R8, ...) make sure "
							+ "that generic signatures are preserved.");
		}
		throw new IllegalStateException("Must only create direct subclasses of TypeToken");
	}

	public final Class getRawClass() {
		return rawClass;
	}

	public final Type getType() {
		return type;
	}

	// ---------------------------------------------------------------------
	// Utility methods
	// ---------------------------------------------------------------------

	/**
	 * Check whether the given object is a TypeToken wrapping an equal type.
	 */
	@Override
	public final boolean equals(Object other) {
		return (other instanceof TypeToken
						&& $Gson$Types.equals(this.type, ((TypeToken) other).type));
	}

	/**
	 * A TypeToken's hash code matches the hash code of the Type it wraps.
	 */
	@Override
	public final int hashCode() {
		return this.hash;
	}

	@Override
	public final String toString() {
		return $Gson$Types.typeToString(type);
	}

	/**
	 * Null is rejected before canonicalizing, so both factories throw NullPointerException on
	 * null.
	 */
	private TypeToken(Type type) {
		Objects.requireNonNull(type);
		this.type = $Gson$Types.canonicalize(type);
		this.rawClass = $Gson$Types.getRawType(this.type);
		this.hash = this.type.hashCode();
	}

}
