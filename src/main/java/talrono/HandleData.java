package talrono;

import java.io.Serializable;
import java.lang.reflect.Field;

import sim.engine.SimState;

/**
 * HandleData has methods to handle the data, i.e. print data file headers to 
 * a file or console, print data to a file or console, and print the declared
 * fields of a simstate instance. Writing to a file is passed to the WriteData class.
 * Overwrite printHeadersToFile, printDataToFile, printDataToConsole, printPramsToConsole if str is not to contain numerical data or other changes need to be made.
 * 
 */
public class HandleData implements Serializable{

    WriteData write;

    public HandleData(SimState state, String folderName, String fileName, boolean saveToFile)
    {
	// With saveToFile false, write stays null and every ...ToFile method would throw
	// NullPointerException.
	if (saveToFile)
	    write = new WriteData(folderName, fileName);
    }
    /**
     * Prints all parameters and values
     * from SimState to consol. No gui needed/used.
     * @param state A simstate, instance of whatever is passed in, in this case, robots.
     * 
     */
    public void printPramsToConsole(SimState state) 
    {
	Class cls = state.getClass();
	Field[] fields = cls.getDeclaredFields();
	String text = " ";
	for (int i=0; i<fields.length; i++) {
	    try {
		//reflect
		text = fields[i].toString();
		// Keeps only the text after the last dot of the field description, e.g. "public int
		// talrono.Robots.time" becomes "time".
		int dot = text.lastIndexOf(".");
		text = text.substring(dot+1);
		// A null field value throws NullPointerException here; the catch prints it and continues
		// with the next field.
		text += "  "+(fields[i].get(state)).toString();
		//print
		System.out.println(text);
	    } 
	    catch (NullPointerException e) {
		System.out.println("NullPointerException; " + e);
	    } 
	    catch (IllegalArgumentException e) {
		System.out.println("IllegalArgumentException; " + e);
	    } 
	    catch (IllegalAccessException e) {
		System.out.println("IllegalAccessException; " + e);
	    }
	}
    }
    /**
     * Prints all parameters and values
     * from SimState to WriteData to print to a file. Prints all parameters needed to replecate a run.
     */
    public void printPramsToFile(SimState state) 
    {
	Class cls = state.getClass();
	Field[] fields = cls.getDeclaredFields();
	for (int i=0; i<fields.length; i++) {
	    try {
		String text = fields[i].toString();
		int dot = text.lastIndexOf(".");
		text = text.substring(dot+1);
		// Null field values are skipped silently, so they are absent from the file rather than
		// reported.
		text += "  "+(fields[i].get(state)).toString();
		write.writeStringln(text);
	    } 
	    catch (NullPointerException e) {
		//do nothing, some exception, doesn't matter.
	    } 
	    catch (IllegalArgumentException e) {
		System.out.println("IllegalArgumentException; " + e);
	    } 
	    catch (IllegalAccessException e) {
		System.out.println("IllegalAccessException; " + e);
	    }
	}
	
    }
    /**
     * Not coded. Instead, currently getting data in the Observer class and 
     * by reference passing it into the parameter list of other printing methods.
     */
    public void getData(SimState state)
    {
				
    }
    /**
     * prints a well formated headings to console
     * Model specific.
     */
    public void printHeadersToConsole(Data data)
    {
	String header = "";
	for (int i=0; i < data.fileheaders.length; i++)
	    header += data.fileheaders[i] + "\t";
	System.out.println(header);
    }
    /**
     * prints a well formated data string to console. Currently hard codes
     * the number of decimal places to include, needs to be more flexiable.
     * Model spesific. DOC
     */
    public void printDataToConsole(Data data)
    {
	String thedata = "";
	for (int i=0; i< data.data.numObjs; i++)
	    {
		// Every bag element must be a Double; anything else fails the cast with
		// ClassCastException.
		String s = String.format("%2.2f", ((Double)data.data.objs[i]).doubleValue());
		thedata += s + "\t";	
	    }
	System.out.println(thedata);
    }

    /**
     * prints a well formated headings string to WriteData.
     * Model specific.
     */
    public void printHeadersToFile(Data data)
    {
	String header = "";
	for (int i=0; i < data.fileheaders.length; i++)
	    header += data.fileheaders[i] + "\t";
	write.writeStringln(header);
    }
    /**
     * prints a well formated data string to WriteData.
     * Currently hard coding the number of decimal places to include.
     * Model spesific. DOC
     */
    public void printDataToFile(Data data)
    {
	String s;
	String thedata = "";
	//print rewad with 5 decimal places
	int n = data.data.numObjs;
	for (int i=0; i < n; i++)
	    {
		// Index 3 is reward; every other column, including time and policy, is rounded to a whole
		// number.
		if (i != 3)
		    s = String.format("%2.0f", ((Double)data.data.objs[i]).doubleValue());
		else
		    s =  String.format("%2.5f", ((Double)data.data.objs[i]).doubleValue());
		thedata += s + "\t";	
	    }
	write.writeStringln(thedata);
    }
}
