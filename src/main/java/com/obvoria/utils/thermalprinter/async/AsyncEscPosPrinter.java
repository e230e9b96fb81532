/*
 * Holds what one print job needs: the connection and page geometry, fixed at construction, plus a
 * list of texts that grows through the chainable addTextToPrint. The getters hand these back to
 * whatever runs the job. getTextsToPrint returns the live list itself, not a copy, so texts added
 * after it is read still appear in it.
 */
package com.obvoria.utils.thermalprinter.async;

import com.dantsu.escposprinter.connection.DeviceConnection;

import java.util.ArrayList;
import java.util.List;

/**
 * A print job: the printer's connection and size, and the texts to print.
 */
public class AsyncEscPosPrinter {
    private final DeviceConnection printerConnection;
    private final int printerDpi;
    private final float printerWidthMM;
    private final int printerNbrCharactersPerLine;
    private final List<String> textsToPrint = new ArrayList<>();

    public AsyncEscPosPrinter(DeviceConnection printerConnection, int printerDpi, float printerWidthMM, int printerNbrCharactersPerLine) {
        this.printerConnection = printerConnection;
        this.printerDpi = printerDpi;
        this.printerWidthMM = printerWidthMM;
        this.printerNbrCharactersPerLine = printerNbrCharactersPerLine;
    }

    public DeviceConnection getPrinterConnection() {
        return printerConnection;
    }

    public int getPrinterNbrCharactersPerLine() {
        return printerNbrCharactersPerLine;
    }

    public AsyncEscPosPrinter addTextToPrint(String text) {
        textsToPrint.add(text);
        return this;
    }

    public List<String> getTextsToPrint() {
        return textsToPrint;
    }
}
