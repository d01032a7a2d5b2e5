package com.lordator.bp_road.common;

import android.graphics.Bitmap;

import com.bumptech.glide.gifdecoder.GifDecoder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Decodes a GIF into its frames and delays, with Glide's GIF decoder. getFrame reads a frame by
 * index; nextBitmap steps through the frames after the one last read.
 */
public class GifHelper {

    private final List<Bitmap> frames = new ArrayList<>();
    private final List<Integer> delays = new ArrayList<>();
    private int current;

    /**
     * Reads and closes the stream; returns GifDecoder's status (STATUS_OK when it decoded).
     */
    public int read(InputStream is) {
        recycle();
        byte[] data;
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = is.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            is.close();
            data = out.toByteArray();
        } catch (IOException e) {
            return GifDecoder.STATUS_OPEN_ERROR;
        }
        GifDecoder decoder = new GifDecoder(new GifDecoder.BitmapProvider() {
            @Override
            public Bitmap obtain(int width, int height, Bitmap.Config config) {
                return Bitmap.createBitmap(width, height, config);
            }

            @Override
            public void release(Bitmap bitmap) {
            }
        });
        int status = decoder.read(data);
        if (status != GifDecoder.STATUS_OK) {
            return status;
        }
        // After read the decoder stands on the first frame.
        for (int i = 0; i < decoder.getFrameCount(); i++) {
            delays.add(decoder.getDelay(i));
            frames.add(decoder.getNextFrame());
            decoder.advance();
        }
        decoder.clear();
        return status;
    }

    public int getFrameCount() {
        return frames.size();
    }

    public int getDelay(int n) {
        return n >= 0 && n < delays.size() ? delays.get(n) : -1;
    }

    public Bitmap getFrame(int n) {
        if (n < 0 || n >= frames.size()) {
            return null;
        }
        current = n;
        return frames.get(n);
    }

    /**
     * The frame after the one last read, from the first again after the last.
     */
    public Bitmap nextBitmap() {
        if (frames.isEmpty()) {
            return null;
        }
        current = (current + 1) % frames.size();
        return frames.get(current);
    }

    /**
     * The first frame.
     */
    public Bitmap getImage() {
        return frames.isEmpty() ? null : frames.get(0);
    }

    public void recycle() {
        for (Bitmap frame : frames) {
            if (frame != null) {
                frame.recycle();
            }
        }
        frames.clear();
        delays.clear();
        current = 0;
    }
}
