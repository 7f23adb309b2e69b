package com.tortatix.sdk.core;

/**
 * Empty marker interface; implementing it adds no members or behaviour.
 */
public interface Proguard {

}
