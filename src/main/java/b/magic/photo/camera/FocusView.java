package b.magic.photo.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

/**
 * Drawn over the camera preview: the box of the tap-to-focus, while there is one.
 */
public class FocusView extends View {
    public Context context;
    /**
     * The box to draw; null when there is none.
     */
    public Rect focusRect;
    public boolean focusing;
    public Paint paint = new Paint();

    public FocusView(Context context) {
        super(context);
        this.context = context;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
        paint.setColor(Color.YELLOW);
    }

    public void setFocusing(boolean focusing) {
        this.focusing = focusing;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (focusRect != null) {
            canvas.drawRect(focusRect, paint);
        }
    }
}
