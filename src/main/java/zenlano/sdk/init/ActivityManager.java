/*
 * Tracks HBActivity instances in creation order. HBActivity adds itself in onCreate and removes
 * itself in finish and onDestroy, so the end of the list is the newest activity.
 */
package zenlano.sdk.init;

import android.app.Activity;

import java.util.ArrayList;

public class ActivityManager {
	
	private static ActivityManager instance;
	
	private ActivityManager(){}
	
	public static ActivityManager getInstance(){
		if(instance == null){
			instance = new ActivityManager();
		}
		return instance;
	}
	
	public ArrayList<HBActivity> activityStack;
	
	protected void pushStack(HBActivity ht){
		if(activityStack == null){
			activityStack = new ArrayList<HBActivity>();
		}
		activityStack.add(ht);
	}
	protected void popStack(HBActivity ht){
		activityStack.remove(ht);
	}
	
	/**
	 * Finishes activities from the newest down to the nearest instance of tc, which stays open. If
	 * tc is absent, nothing is finished. Example: with A, B, C and tc = A, C and then B finish.
	 */
	public void popTo(Class<? extends HBActivity> tc){
		if(contains(tc)){
			for(int i=activityStack.size()-1;i>=0;i--){
				Activity ht = activityStack.get(i);
				if(ht.getClass() == tc){
					break;
				}else{
					ht.finish();
				}
			}
		}
	}
	
	/**
	 * These getters need at least one, two and three entries respectively, otherwise get throws.
	 */
	public HBActivity getCurrentActivity(){
		return activityStack.get(activityStack.size()-1);
	}
	public HBActivity getLastActivity(){
		return activityStack.get(activityStack.size()-2);
	}
	public HBActivity getNeLastActivity(){
		return activityStack.get(activityStack.size()-3);
	}
	
	public boolean contains(Class<? extends HBActivity> tc){
		boolean isCon = false;
		for(HBActivity ht:activityStack){
			if(tc == ht.getClass()){
				isCon = true;
				break;
			}
		}
		return isCon;
	}
	
	public boolean isAppActive(){
		boolean result = false;
		for(HBActivity ht:activityStack){
			if(ht.isActive){
				result = true;
				break;
			}
		}
		return result;
	}
}
