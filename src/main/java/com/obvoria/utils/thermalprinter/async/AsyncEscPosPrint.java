/*
 * Runs a print job as an AsyncTask. doInBackground takes the connection from connectionFor, which
 * subclasses override, and writes each line of each text with its alignment and bold state, split
 * into pieces that fit the line width. It returns one of the FINISH codes. onPostExecute then
 * passes the printer data and the result to the listener on the main thread.
 */
package com.obvoria.utils.thermalprinter.async;

import android.content.Context;
import android.os.AsyncTask;

import com.dantsu.escposprinter.connection.DeviceConnection;

import java.io.IOException;
import java.nio.charset.Charset;

/**
 * Prints a job off the main thread as ESC/POS bytes (initialise, the texts wrapped to the
 * printer's line width, feed) and tells the listener how it ended. A line's [L] or [C]
 * prefix sets its alignment and a <b> tag makes it bold.
 */
public abstract class AsyncEscPosPrint extends AsyncTask<AsyncEscPosPrinter, Integer, Integer> {
    /**
     * These codes are the task's result; onError receives any result other than FINISH_SUCCESS.
     */
    public static final int FINISH_SUCCESS = 1;
    public static final int FINISH_NO_PRINTER = 2;
    public static final int FINISH_PRINTER_DISCONNECTED = 3;

    public interface OnPrintFinished {
        void onError(AsyncEscPosPrinter asyncEscPosPrinter, int codeException);

        void onSuccess(AsyncEscPosPrinter asyncEscPosPrinter);
    }

    protected final Context context;
    private final OnPrintFinished onPrintFinished;
    private AsyncEscPosPrinter printerData;

    public AsyncEscPosPrint(Context context, OnPrintFinished onPrintFinished) {
        this.context = context;
        this.onPrintFinished = onPrintFinished;
    }

    protected DeviceConnection connectionFor(AsyncEscPosPrinter printer) {
        return printer.getPrinterConnection();
    }

    @Override
    protected Integer doInBackground(AsyncEscPosPrinter... printersData) {
        // Only the first printer data passed to execute is printed. It is kept so onPostExecute
        // can hand it to the listener.
        printerData = printersData[0];
        DeviceConnection connection = connectionFor(printerData);
        if (connection == null) {
            // Returning here, before the try, means there is no connect and no disconnect without
            // a connection.
            return FINISH_NO_PRINTER;
        }
        try {
            connection.connect();
            // ESC @ resets the printer to its defaults before the job.
            connection.write(new byte[]{0x1B, 0x40});
            int width = printerData.getPrinterNbrCharactersPerLine();
            for (String text : printerData.getTextsToPrint()) {
                for (String line : text.split("\n", -1)) {
                    // "LC".indexOf turns [L] into 0 (left) and [C] into 1 (centre). A line without
                    // a prefix gets 0.
                    int align = line.matches("\\[[LC]\\].*") ? "LC".indexOf(line.charAt(1)) : 0;
                    // One <b> anywhere in the line makes the whole line bold.
                    boolean bold = line.contains("<b>");
                    line = line.replaceFirst("^\\[[LC]\\]", "").replace("<b>", "").replace("</b>", "");
                    // ESC a sets the alignment and ESC E turns bold on or off, once for each
                    // source line.
                    connection.write(new byte[]{0x1B, 0x61, (byte) align, 0x1B, 0x45, (byte) (bold ? 1 : 0)});
                    // The do-while still prints an empty line as a single line feed. With a width
                    // of 32, a 70-character line prints as 32, 32 and 6 characters.
                    do {
                        String part = line.length() > width ? line.substring(0, width) : line;
                        // Characters outside ISO-8859-1 are written as '?'.
                        connection.write((part + "\n").getBytes(Charset.forName("ISO-8859-1")));
                        line = line.substring(part.length());
                    } while (line.length() > 0);
                }
            }
            // ESC d 3 feeds three lines after the last text.
            connection.write(new byte[]{0x1B, 0x64, 3});
            return FINISH_SUCCESS;
        } catch (IOException e) {
            e.printStackTrace();
            // Only an IOException maps to the disconnected code; other exceptions are not caught
            // here.
            return FINISH_PRINTER_DISCONNECTED;
        } finally {
            // Runs after a success or an IOException, so the connection is always released.
            connection.disconnect();
        }
    }

    @Override
    protected void onPostExecute(Integer result) {
        // With no listener the result is dropped.
        if (onPrintFinished == null) {
            return;
        }
        if (result == FINISH_SUCCESS) {
            onPrintFinished.onSuccess(printerData);
        } else {
            onPrintFinished.onError(printerData, result);
        }
    }
}
