/*
 * Maps a version number to display text and to a drawable resource id. The three text lookups read
 * a string array through ArrayRes and index it with the number minus one, returning the
 * StringRes.UNKNOWN string when that index falls outside the array. getVersionLabel also shrinks a
 * trailing mr1 or mr2 word of the entry it finds. getVersionNameResId uses a fixed table into
 * VersionRes instead of a resource array. The holder objects only keep resource ids, so the
 * methods share no state.
 */
package app.util

import android.content.Context
import android.text.SpannableString
import android.text.style.RelativeSizeSpan
import com.braronor.launcher.R

/**
 * Android version helper.
 */
object AndroidVersions {

    // Looks up the entry for a 1-based version number; falls back to the "unknown" string.
    @JvmStatic
    fun getVersionName(ctx: Context, version: Int): String {
        var i = version
        val names = ctx.resources.getStringArray(ArrayRes.VERSION_NAMES)
        // The prefix decrement shifts the number before the range check, so version 1 reads
        // names[0], and version 0 or a number past the array size gives the unknown string.
        if (--i in names.indices) {
            return names[i]
        } else {
            return ctx.getString(StringRes.UNKNOWN)
        }
    }

    /**
     * Uses the same 1-based lookup as getVersionName, but over the titles array.
     */
    @JvmStatic
    fun getVersionTitle(ctx: Context, version: Int): String {
        var i = version
        val names = ctx.resources.getStringArray(ArrayRes.VERSION_TITLES)
        if (--i in names.indices) {
            return names[i]
        } else {
            return ctx.getString(StringRes.UNKNOWN)
        }
    }

    // Drawable resource for the given version number.
    @JvmStatic
    fun getVersionNameResId(version: Int): Int {
        // Several numbers share one drawable; for example, 9 and 10 both return E. Any number not
        // listed, such as 2 or 36, falls through to J.
        return when (version) {
            3 -> VersionRes.A
            4 -> VersionRes.B
            5, 6, 7 -> VersionRes.C
            8 -> VersionRes.D
            9, 10 -> VersionRes.E
            11, 12, 13 -> VersionRes.F
            14, 15 -> VersionRes.G
            16, 17, 18 -> VersionRes.H
            19, 20 -> VersionRes.I
            21, 22 -> VersionRes.K
            23 -> VersionRes.L
            24, 25 -> VersionRes.M
            26, 27 -> VersionRes.N
            28 -> VersionRes.O
            29 -> VersionRes.P
            30 -> VersionRes.Q
            31, 32 -> VersionRes.R_
            33 -> VersionRes.S
            34 -> VersionRes.T
            35 -> VersionRes.U
            else -> VersionRes.J
        }
    }

    // Shrinks a trailing "mr1"/"mr2" word of the label.
    @JvmStatic
    fun getVersionLabel(ctx: Context, version: Int): CharSequence {
        var i = version
        val names = ctx.resources.getStringArray(ArrayRes.VERSION_LABELS)
        if (--i in names.indices) {
            val str = names[i]
            // The label is split on single spaces, and only its final word is tested, ignoring
            // case.
            val sz = str.split(" ".toRegex())
            val last = sz[sz.size - 1]
            if (last.endsWith("mr1", true) || last.endsWith("mr2", true)) {
                val ss = SpannableString(str)
                // The span starts at the first occurrence of that word and runs to the end of the
                // label. For "X mr1", idx is 2, so the span covers "mr1" at 70% size.
                val idx = str.indexOf(last)
                val span = RelativeSizeSpan(0.7f)
                ss.setSpan(span, idx, str.length, 0)
                return ss
            }
            return str
        } else {
            return ctx.getString(StringRes.UNKNOWN)
        }
    }

}

internal object VersionRes {
    val A = R.drawable.asvg_text_a
    val B = R.drawable.asvg_text_b
    val C = R.drawable.asvg_text_c
    val D = R.drawable.asvg_text_d
    val E = R.drawable.asvg_text_e
    val F = R.drawable.asvg_text_f
    val G = R.drawable.asvg_text_g
    val H = R.drawable.asvg_text_h
    val I = R.drawable.asvg_text_i
    val J = R.drawable.asvg_text_j
    val K = R.drawable.asvg_text_k
    val L = R.drawable.asvg_text_l
    val M = R.drawable.asvg_text_m
    val N = R.drawable.asvg_text_n
    val O = R.drawable.asvg_text_o
    val P = R.drawable.asvg_text_p
    val Q = R.drawable.asvg_text_q
    /** Named R_ so that it does not hide the generated R class inside this object. */
    val R_ = R.drawable.asvg_text_r
    val S = R.drawable.asvg_text_s
    val T = R.drawable.asvg_text_t
    val U = R.drawable.asvg_text_u
}

internal object ArrayRes {
    val VERSION_NAMES = R.array.android_versions
    val VERSION_LABELS = R.array.android_versions_pretty
    val VERSION_TITLES = R.array.android_marketing_names
}

internal object StringRes {
    val UNKNOWN = R.string.unknown
}
