/*
 * Declares an empty abstract class that holds no members or state.
 */
package com.velvonor.lib.appinfo.provider;

public abstract class ProviderUtils {}
