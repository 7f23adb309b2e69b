package com.unity3d.player;

final class UnityPlayer$11 extends UnityPlayer.d {

    UnityPlayer$11(UnityPlayer unityplayer, boolean flag, String s, int i) {
        unityplayer.super((byte)0);
        owner = unityplayer;
        this.flag = flag;
        inputString = s;
        state = i;
    }

    // Pushes the soft input result to the native side and reports when the keyboard was closed.
    @Override
    public final void a() {
        // When flag is set, the string is ignored, and a null string is never pushed.
        if (flag)
            UnityPlayer.access$7400(owner);
        else
        if (inputString != null)
            owner.nativeSetInputString(inputString);
        // This is checked independently of flag, so closing is reported after either branch.
        if (state == 1)
            owner.nativeSoftInputClosed();
    }

    final UnityPlayer owner;
    final boolean flag;
    final String inputString;
    final int state;

}
