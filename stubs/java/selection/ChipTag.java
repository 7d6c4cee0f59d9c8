/* Stand-in for Material's internal checked-state listener type of a chip (shrunk name). */
package selection;

public interface ChipTag {
}
