package gov.nih.nlm.wiser.common.dataAccess.data

import org.apache.commons.lang3.builder.HashCodeBuilder

/**
 * An object used to identify the material to which the distance data is related.
 *
 * @param material The material. (null if worst case)
 */
class ProtectiveDistanceMaterial( val material: ErgMaterial? = null) {

    /**
     * This is fixed at construction from whether a material was given; a null material means the
     * worst case.
     */
    val isWorstCase: Boolean = material == null

    val hasGreenPageData: Boolean get() = material?.hasTiipadData ?: false

    override fun equals(other: Any?): Boolean {
        // Two worst-case instances are always equal. Otherwise equality is delegated to the
        // material's own equals.
        return (other != null) && (other is ProtectiveDistanceMaterial)
                && ((this.isWorstCase && other.isWorstCase) ||
                (this.material == other.material))
    }

    override fun hashCode(): Int {
    // The hash is built from the same material that equals compares, so equal instances hash
    // alike.
    return HashCodeBuilder()
        .append(material)
        .append(isWorstCase)
        .toHashCode()
    }

} /* ProtectiveDistanceMaterial */
