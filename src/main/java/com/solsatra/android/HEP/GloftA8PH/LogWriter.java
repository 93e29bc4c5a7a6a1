/*
 * Writer that collects characters and logs each completed line at verbose level under the tag
 * "GLSurfaceView"; EglHelper hands it to GLDebugHelper as the log sink.
 */
package com.solsatra.android.HEP.GloftA8PH;

import android.util.Log;

import java.io.Writer;

final class LogWriter extends Writer {
    private StringBuilder buffer;

    LogWriter() {
        this.buffer = new StringBuilder();
    }

    private void flushBuffer() {
        if (this.buffer.length() > 0) {
            Log.v("GLSurfaceView", this.buffer.toString());
            this.buffer.delete(0, this.buffer.length());
        }
    }

    @Override
    public final void close() {
        flushBuffer();
    }

    @Override
    public final void flush() {
        flushBuffer();
    }

    @Override
    public final void write(char[] chars, int offset, int count) {
        for (int i = 0; i < count; i++) {
            char c = chars[offset + i];
            // A newline ends the line and is not stored. Example: "ab\ncd" logs "ab" and keeps
            // "cd" until the next newline, flush or close. Blank lines log nothing because
            // flushBuffer skips an empty buffer.
            if (c == '\n') {
                flushBuffer();
            } else {
                this.buffer.append(c);
            }
        }
    }
}
