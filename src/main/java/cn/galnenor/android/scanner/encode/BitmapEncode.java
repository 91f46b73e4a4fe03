/*
 * Turns text into a QR code bitmap with ZXing and can stamp a smaller picture at its centre. Each
 * overload without a colour passes 0, which encode replaces with opaque black. The resource-id
 * overloads decode a drawable and hand it to the Bitmap variant, which builds the QR code through
 * encode and draws the picture over it. Encoding failures produce null, not an exception.
 */
package cn.galnenor.android.scanner.encode;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.Hashtable;

public class BitmapEncode
{
    public static Bitmap encode(String content, int width, int height)
    {
        return encode(content, width, height, 0);
    }
    
    public static Bitmap encode(String content, int width, int height, int argb)
    {
        Bitmap bitmap = null;
        // Any exception thrown while encoding or building the bitmap is swallowed, so the caller
        // gets null.
        try
        {
            MultiFormatWriter writer = new MultiFormatWriter();
            Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
            // Level H lets a QR code still decode with roughly 30% of it damaged, which leaves
            // room for a picture drawn over the centre.
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            BitMatrix bitMatrix = writer.encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            int[] pixels = new int[width * height];
            // Because 0 stands for "no colour given", a caller cannot ask for fully transparent
            // modules.
            if(argb == 0)
            {
                argb = 0xFF000000;
            }
            for(int y = 0; y < height; y++)
            {
                for(int x = 0; x < width; x++)
                {
                    if(bitMatrix.get(x, y))
                    {
                        // Pixels are stored row by row, so with width 200 the module at x=3, y=2
                        // goes to index 403. Unset modules become opaque white.
                        pixels[y * width + x] = argb;
                    }
                    else
                    {
                        pixels[y * width + x] = 0xffffffff;
                    }
                }
            }

            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        }
        catch(Exception e)
        { }

        return bitmap;
    }

    public static Bitmap encodeWithPic(Context context, int id, String content, int width, int height)
    {
        return encodeWithPic(context, id, content, width, height, 0);
    }

    public static Bitmap encodeWithPic(Context context, int id, String content, int width, int height, int argb)
    {
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), id);
        return encodeWithPic(bitmap, content, width, height, argb);
    }

    public static Bitmap encodeWithPic(Bitmap bitmap, String content, int width, int height)
    {
        return encodeWithPic(bitmap, content, width, height, 0);
    }

    public static Bitmap encodeWithPic(Bitmap bitmap, String content, int width, int height, int argb)
    {
        Bitmap qr_bitmap = encode(content, width, height, argb);
        if(qr_bitmap == null)
        {
            return null;
        }

        // Centres the picture: a 300-pixel code with a 60-pixel picture gives an offset of
        // 150-30=120.
        int l = qr_bitmap.getWidth()/2 - bitmap.getWidth()/2;
        int t = qr_bitmap.getHeight()/2 - bitmap.getHeight()/2;

        Paint paint = new Paint();
        Canvas canvas = new Canvas(qr_bitmap);
        canvas.drawBitmap(bitmap, l, t, paint);
        canvas.save();
        canvas.restore();
        paint.reset();
        // The caller's picture is recycled only when the QR code was built, so after a non-null
        // return it must not be used again.
        bitmap.recycle();
        return qr_bitmap;
    }
    
    
}
