package com.ZALVATO.PictureVideoSlideshowMusic;

import android.graphics.PointF;

public class Vector2D extends PointF
{
    public void normalize()
    {
        // A zero vector gives 0/0 here, leaving both components NaN.
        float distance = (float) Math.sqrt(x*x+y*y);
        x /= distance;
        y /= distance;
    }

    // Calculate angle in degrees from one vector to the other
    public static float angleBetween(Vector2D from, Vector2D to)
    {
        // Both arguments are normalized in place, so the caller's vectors change.
        from.normalize();
        to.normalize();
        // Converts radians to degrees. The result is not wrapped and lies in (-360, 360). Example:
        // from (1,0) to (0,1) gives 90.
        return (float) ((Math.atan2(to.y, to.x) - Math.atan2(from.y, from.x)) * 57.29577951308232);
    }
}
