/*
 * Fixed set of eight article kinds, plain constants with no data.
 */
package melrorio.fabs3d;

public enum ArticleType {TOP,BOTTOM,COLUMN,OVENMICRO,OVEN,FRIDGE,SUBOVEN,SUBSINK}
