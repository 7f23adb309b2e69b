// Stand-in for the Unity engine's older activity class (com.unity3d.player.UnityPlayerNativeActivity).
package com.unity3d.player;

public class UnityPlayerNativeActivity extends UnityPlayerActivity {
}
