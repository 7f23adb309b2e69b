package com.brimemex.onesdk.onesdkcore;

/**
 * Empty marker interface; implementing it adds no members or behaviour.
 */
public interface IProguard {

}
