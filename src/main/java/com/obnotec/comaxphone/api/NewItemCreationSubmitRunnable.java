/*
 * Captures a NetworkManager, a result listener and eleven positional values, so that run() can
 * later forward them unchanged to newItemCreationSubmit.
 */
package com.obnotec.comaxphone.api;

import com.obnotec.comaxphone.api.interfaces.IRequestResultListener;

/**
 * Holds every argument so that newItemCreationSubmit can be called later on whichever thread
 * runs this.
 */
public final  class NewItemCreationSubmitRunnable
  implements Runnable
{

  public NewItemCreationSubmitRunnable(NetworkManager manager, IRequestResultListener listener, String arg2, String arg3, String arg4, String arg5, String arg6, String arg7, String arg8, String arg9, String arg10, String arg11, Long arg12)   {
      this.manager = manager;
      this.listener = listener;
      this.arg2 = arg2;
      this.arg3 = arg3;
      this.arg4 = arg4;
      this.arg5 = arg5;
      this.arg6 = arg6;
      this.arg7 = arg7;
      this.arg8 = arg8;
      this.arg9 = arg9;
      this.arg10 = arg10;
      this.arg11 = arg11;
      this.arg12 = arg12;
  }

  public final void run() {
      // The argument order differs from the constructor: the listener moves from second place to
      // last, after arg2 through arg12 in sequence.
      manager.newItemCreationSubmit(arg2, arg3, arg4, arg5, arg6, arg7, arg8, arg9, arg10, arg11, arg12, listener);
  }

    /**
     * All fields are public and final and set once in the constructor, so every run() call passes
     * the same values.
     */
    public final NetworkManager manager;
  public final IRequestResultListener listener;
  public final String arg2;
  public final String arg3;
  public final String arg4;
  public final String arg5;
  public final String arg6;
  public final String arg7;
  public final String arg8;
  public final String arg9;
  public final String arg10;
  public final String arg11;
    public final Long arg12;
}
