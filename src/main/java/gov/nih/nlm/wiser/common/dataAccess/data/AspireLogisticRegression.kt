/*
 * Holds four Double regression parameters and a Material kind. The nested Material enum maps
 * integer codes 0 to 3 to constants through a lookup table that its companion builds once from
 * values().
 */
package gov.nih.nlm.wiser.common.dataAccess.data

import kotlin.reflect.KProperty1

class AspireLogisticRegression(val Bottom: Double, val Top: Double, val LogEc50: Double, val Hillslope: Double, val MaterialType: Material){
    enum class Material(val value: Int) {
        METAL         	    (0),
        SKIN	            (1),
        CLOTHING            (2),
        DEFAULT             (3);


        companion object {
            private val map: Map<Int, Material?> = Material.values().associateBy(Material::value)

            /**
             * Looks the code up in that table, so any code outside 0 to 3, such as 4, returns
             * null.
             */
            fun fromInt(type: Int): Material? = map[type]

            val value: KProperty1<Material, Int>
                get() = Material::value
        }
    }
}
