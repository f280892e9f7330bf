/*
 * Runs one of two deferred jobs picked by kind, casting subject and argument to the types that
 * kind expects. Kind 0 hands a fixed IllegalStateException to the argument's j method. Any other
 * kind starts the queued move animations held in a list for an item animator.
 */
package app.support;

import android.view.View;
import android.view.ViewPropertyAnimator;

import androidx.recyclerview.widget.B0_2;

import java.util.ArrayList;

public final class DeferredRunnable implements Runnable {

  public final int kind;
  public final Object subject;
  public final Object argument;

  public DeferredRunnable(int kind, Object subject, Object argument) {
    this.kind = kind;
    this.subject = subject;
    this.argument = argument;
  }

  @Override
  public final void run() {
    switch (this.kind) {
      case 0:
        // The exception is caught at once, so it goes to j instead of escaping run.
        try {
          throw new IllegalStateException("Expedited WorkRequests require a Worker to provide an implementation for \n `getForegroundInfo()`");
        } catch (Throwable th) {
           ((androidx.work.impl.utils.futures.k_2) argument).j(th);
        }
        return;
      default:
        androidx.recyclerview.widget.u_2 itemAnimator = (androidx.recyclerview.widget.u_2) subject;
        java.util.ArrayList moves = (ArrayList) argument;
        for (Object obj : moves) {
          androidx.recyclerview.widget.t_2 move = (androidx.recyclerview.widget.t_2) obj;
          B0_2 holder = move.a;
          int fromX = move.b;
          int fromY = move.c;
          int toX = move.d;
          int toY = move.e;
          View view = holder.a;
          int deltaX = toX - fromX;
          int deltaY = toY - fromY;
          // Only an axis that moved is animated back to zero translation. From (10, 20) to (10,
          // 50) gives deltaX 0 and deltaY 30, so only translationY is set.
          if (deltaX != 0) {
            view.animate().translationX(0.0f);
          }
          if (deltaY != 0) {
            view.animate().translationY(0.0f);
          }
          // animate() returns the view's single animator, so starting this one runs the
          // translations set above.
          ViewPropertyAnimator animate = view.animate();
          itemAnimator.p.add(holder);
          animate.setDuration(itemAnimator.e).setListener(new androidx.recyclerview.widget.p_2(itemAnimator, holder, deltaX, view, deltaY, animate)).start();
        }
        moves.clear();
        itemAnimator.m.remove(moves);
        return;
    }
  }
}
