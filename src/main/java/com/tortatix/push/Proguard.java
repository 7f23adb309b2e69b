/*
 * Empty marker interface; implementing it, as Constants does, adds no members.
 */
package com.tortatix.push;

public interface Proguard 
{

}
