/*
 * Declares an empty class Border, which holds no fields, constructors or methods.
 */
package talrono;

public class Border 
{
}
