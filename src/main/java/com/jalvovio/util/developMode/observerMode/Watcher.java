/*
 * Registers itself with the given Observable when constructed. On each notification it casts the
 * subject to Watched and prints a message chosen by getData: "start", "run", or the end message
 * for anything else.
 */
package com.jalvovio.util.developMode.observerMode;

import java.util.Observable;
import java.util.Observer;

import org.apache.commons.lang3.StringUtils;

public class Watcher implements Observer {
	
	//观察者实例化时, 注册到指定的主题
	public Watcher(Observable observable) {
        observable.addObserver(this);
    }
 
	//o 主题
    public void update(Observable o, Object arg) {
        System.out.println("观察者知道主题状态发生了改变:" + ((Watched)o).getData());
        // The comparison ignores case and accepts null, so null data falls to the end message.
        if(StringUtils.equalsIgnoreCase(((Watched)o).getData(), "start")){
        	System.out.println("开始工作");
        }else if(StringUtils.equalsIgnoreCase(((Watched)o).getData(), "run")){
        	System.out.println("工作中...");
        }else{
        	System.out.println("结束工作");
        }
    }
}
