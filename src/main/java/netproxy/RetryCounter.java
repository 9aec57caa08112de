/*
 * Holds a single shared integer count, created on the first getInstance call. isSet reports
 * whether the count is non-zero, and reset sets it back to zero.
 */
package netproxy;

public class RetryCounter {
	private static  RetryCounter instance = null;
	
    private  int count = 0;
    private RetryCounter(){}
    
    public static RetryCounter getInstance(){
    	if(instance==null){
    		instance = new RetryCounter();
    	}
    	return instance;
    }
    
    public int getCount() {
        return count;
    }
    public boolean isSet() {
        return count!=0;
    }

    public void reset(){
        count = 0;
    }

    public void setCount(int c){
        count = c;
    }

}
