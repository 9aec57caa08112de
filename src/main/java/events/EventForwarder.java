/*
 * Relays task lifecycle and progress events to the single EventListener given at construction,
 * with one dispatch method per callback and arguments passed through unchanged. A null listener
 * turns every dispatch into a no-op, so callers need not check for it.
 */
package events;

public class EventForwarder {
    private EventListener listener;
        public EventForwarder(EventListener listener){
        this.listener = listener;
    }


    public void dispatchTaskAdded(long id){
        if(listener!=null){
            listener.onTaskAdded(id);
        }
    }

    public void dispatchTaskCompleted(long id,String md5Sum,long length){
        if(listener!=null) {
            listener.onTaskCompleted(id,md5Sum, length);
        }
    }

    public void dispatchTaskResumed(long id){
        if(listener!=null) {
            listener.onTaskResumed(id);
        }
    }

    public void dispatchTaskFailed(long id){
        if(listener!=null) {
            listener.onTaskFailed(id);
        }
    }
    public void dispatchTaskPaused(long id){
        if(listener!=null) {
            listener.onTaskPaused(id);
        }
    }

    public void dispatchTaskStarted(long id){
        if(listener!=null) {
            listener.onTaskStarted(id);
        }
    }

    public void dispatchTaskRemoved(long id){
        if(listener!=null) {
            listener.onTaskRemoved(id);
        }
    }
    /**
     * percentage becomes the listener's progress argument and speed becomes speedPerSecond. No
     * scaling happens here, so both keep the caller's units.
     */
    public void dispatchTaskProgress(long id,double percentage,long speed){
        if(listener!=null) {
            listener.onTaskProgress(id,percentage,speed);
        }
    }

}
