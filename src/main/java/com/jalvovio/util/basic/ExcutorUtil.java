/*
 * Wraps one fixed thread pool, sized to the processor count, in a lazily created singleton;
 * getSingleInstance is synchronized so concurrent first calls build a single pool. Tasks go in
 * through execute or submit on that instance. After shutdown the pool accepts no new tasks, yet
 * getSingleInstance keeps returning the same instance.
 */
package com.jalvovio.util.basic;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class ExcutorUtil{
    private static ExcutorUtil util = null;
    /**
     * Static, yet assigned only in the private constructor, so it is null until getSingleInstance
     * has run once.
     */
    private static ExecutorService executorService = null;
    
    
    private ExcutorUtil() {
    	int fix=Runtime.getRuntime() .availableProcessors(); 
    	System.out.println("fix="+fix);
        executorService = Executors.newFixedThreadPool(fix);
    }
    
    public static synchronized ExcutorUtil getSingleInstance(){
        if(util==null){
            util= new ExcutorUtil();
        }
        return util;
    }
    
	public static void main(String[] args) throws InterruptedException {
		int index = 1;
		for (int i = 0; i < 20; i++) {
			System.out.println(index++);
			ExcutorUtil.test(index);
			Thread.sleep(1000);
		}
		System.out.println("-----------------------");
		// Lets already queued tasks finish but refuses new ones, so later calls to test would be
		// rejected.
		ExcutorUtil.getSingleInstance().shutdown();
	}
	
	public static void test(final int index) {
		ExcutorUtil service = ExcutorUtil.getSingleInstance();
		service.execute(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(5000);
					System.out.println(" Thread :" + index);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
    public synchronized void execute(Runnable task){
        executorService.execute(task);
    }
    
    public synchronized Future<?> submit(Callable<?> task){
    	Future<?> f = executorService.submit(task);
        return f;
    }
    

    public void shutdown() {
        executorService.shutdown();
    }
}
