/*
 * Declares an empty class with no fields or methods.
 */
package com.tortatix.push.receiver;

public class HuaWeiPushReceiver
{
}
