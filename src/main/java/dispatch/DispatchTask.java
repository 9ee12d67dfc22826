/*
 * Wraps a Runnable as an i_2, passing the submission time and blocking flag to the superclass and
 * running the block when run is called.
 */
package dispatch;

import V4.z_2;

import dispatch.i_2;

public final class DispatchTask extends i_2 {
    public final Runnable block;

    
    public DispatchTask(Runnable block, long submissionTime, boolean blocking) {
        super(submissionTime, blocking);
        this.block = block;
    }

    @Override
    public void run() {
        this.block.run();
    }

    @Override
    public final String toString() {
        // The result has the form Task[Name@id, a, Blocking], where Name is the block's simple
        // class name, id comes from z_2.j, and the last part reads Non-blocking when b is false.
        StringBuilder sb = new StringBuilder("Task[");
        Runnable block = this.block;
        sb.append(block.getClass().getSimpleName());
        sb.append('@');
        sb.append(z_2.j(block));
        StringBuilder sb2 = new StringBuilder(", ");
        sb2.append(this.a);
        sb2.append(", ");
        sb2.append(this.b ? "Blocking" : "Non-blocking");
        sb2.append(']');
        sb.append(sb2.toString());
        return sb.toString();
    }
}
