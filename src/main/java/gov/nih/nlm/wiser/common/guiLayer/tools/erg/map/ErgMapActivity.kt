/*
 * Opens the map screen for one ERG material, passed in the "material" intent extra as serialized
 * text. Before the base MapActivity setup runs, the material is deserialized, its name becomes the
 * map's name, and it is added to the ERG material history. The material is then supplied as the
 * Mappable, and the translation note is hidden.
 */
package gov.nih.nlm.wiser.common.guiLayer.tools.erg.map

import android.os.Bundle
import android.view.View

import gov.nih.nlm.utility.dataAccess.util.DatabaseHelper
import gov.nih.nlm.wiser.common.R
import gov.nih.nlm.wiser.common.UniversalApplication
import gov.nih.nlm.wiser.common.dataAccess.data.ErgMaterial
import gov.nih.nlm.wiser.common.dataAccess.data.Mappable
import gov.nih.nlm.wiser.common.link.MaterialLinkHandler
import gov.nih.nlm.wiser.common.miniMediators.MaterialMediator

class ErgMapActivity : MapActivity() {

    /**
     * Built on first access, with the ERG mediator cast to MaterialMediator.
     */
    override val linkHandler: MaterialLinkHandler by lazy { MaterialLinkHandler().apply { materialMediator = UniversalApplication.getErgMediator(this@ErgMapActivity) as MaterialMediator } }

    private lateinit var mMaterial: ErgMaterial

    override fun onCreate(savedInstanceState: Bundle?) {
        val context = this
        // Runs before the material is restored and recorded.
        DatabaseHelper.prepareForUse(context)
        intent.getStringExtra("material")?.let { value ->
            mMaterial = ErgMaterial.deserialize(value)
            mappableName = mMaterial.name
            //add this material to the ERG mediator's material history
            UniversalApplication.getErgMediator(context).getMaterialHistory(context).addMaterial(context, mMaterial)
        }
        // Called last, so the base setup already sees mMaterial and mappableName.
        super.onCreate(savedInstanceState)
    }

    /**
     * If the extra was absent, mMaterial was never assigned, and reading it throws
     * UninitializedPropertyAccessException.
     */
    override fun getMappable(): Mappable = mMaterial

    override fun configureTranslationNote() {
        findViewById<View>(R.id.mapTranslationNote)?.visibility = View.GONE
    }
}
