/*
 * Declares an empty class with no fields or behaviour.
 */
package talrono;

public class Sensor {
}
