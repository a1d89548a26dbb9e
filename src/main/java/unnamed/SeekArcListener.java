package unnamed;

import com.bralaria.musicplayer.custom.SeekArc;

/**
 * Receives progress and touch events of a SeekArc.
 */
public interface SeekArcListener {
    /**
     * fromUser tells a touch on the arc apart from a change made in code.
     */
    void onArcProgressChanged(SeekArc seekArc, int progress, boolean fromUser);

    void onArcStartTrackingTouch();

    void onArcStopTrackingTouch(SeekArc seekArc);
}
