/*
 * Times one interval at a time: start stores AnimationUtils.currentAnimationTimeMillis in a fresh
 * static instance, and end logs the elapsed milliseconds under tag and clears it, so an end with
 * no pending start logs nothing.
 */
package com.dorvitix.dorvitixBC.utils;

import android.util.Log;
import android.view.animation.AnimationUtils;

public class TimeTest {
    private long startTime=0;
    private long endTime=0;

	private TimeTest() {
		super();
	}
	static  TimeTest instance;
    public static void start(){
        // A second start replaces any pending one.
        instance=new TimeTest();
        instance.startTime = AnimationUtils.currentAnimationTimeMillis();
    }
    public static void end(String tag){
        if(instance!=null){
            instance.endTime = AnimationUtils.currentAnimationTimeMillis();
            Log.i(tag, "start~end:" + (instance.endTime - instance.startTime));
            instance=null;
        }
    }
}
