/*
 * Timer task that makes the table canvas advance its hint flash and repaint each time it runs.
 */
package com.mm.majiang;

import java.util.TimerTask;

public final class HintTask
    extends TimerTask
{
    private TableCanvas m_TableCanvas;

    public HintTask(TableCanvas mj13TableCanvas)
    {
        m_TableCanvas = mj13TableCanvas;
    }

    public void run()
    {
        m_TableCanvas.flashHint();
        m_TableCanvas.repaint();
    }
}
