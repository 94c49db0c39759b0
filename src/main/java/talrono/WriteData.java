package talrono;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.UncheckedIOException;

/**
 * Appends lines to folderName/fileName, creating the folder when it is missing.
 * Every line is flushed at once, since a run ends by a stop or an exit and nothing closes the file.
 */
public class WriteData
{
    PrintWriter out;

    public WriteData(String folderName, String fileName)
    {
	new File(folderName).mkdirs();
	try {
	    // Append mode keeps earlier runs' lines; the second true makes println flush.
	    out = new PrintWriter(new FileWriter(new File(folderName, fileName), true), true);
	}
	catch (IOException e) {
	    // Wrapped so the constructor needs no throws clause.
	    throw new UncheckedIOException(e);
	}
    }

    public void writeStringln(String str)
    {
	out.println(str);
    }
}
