package events;

/**
 * Every dispatch call does nothing when the listener is null. The listener is fixed at
 * construction and cannot be replaced afterward.
 */
public class EventForwarder {
    private EventListener listener;
        public EventForwarder(EventListener listener){
        this.listener = listener;
    }


    public void dispatchEnter(long id){
        if(listener!=null){
            listener.onEnter(id);
        }
    }

    public void dispatchRecord(long id,String key,long frame){
        if(listener!=null) {
            listener.onRecord(id,key, frame);
        }
    }

    public void dispatchExit(long id){
        if(listener!=null) {
            listener.onExit(id);
        }
    }

    public void dispatchStop(long id){
        if(listener!=null) {
            listener.onStop(id);
        }
    }
    public void dispatchPause(long id){
        if(listener!=null) {
            listener.onPause(id);
        }
    }

    public void dispatchStart(long id){
        if(listener!=null) {
            listener.onStart(id);
        }
    }

    public void dispatchFinish(long id){
        if(listener!=null) {
            listener.onFinish(id);
        }
    }
    public void dispatchProgress(long id,double percentage,long speed){
        if(listener!=null) {
            listener.onProgress(id,percentage,speed);
        }
    }

}
