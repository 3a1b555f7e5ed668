/*
 * Shows a received material as a single, disabled list row above a clickable list of its
 * associated materials. The materials travel through the fragment arguments as JSON strings.
 * newInstance serialises them, onCreate restores them into the two fields, and onCreateView builds
 * the lists from those fields. Tapping an associated material passes it to the activity, but only
 * when the activity is a MaterialChoiceHandler.
 */
package gov.nih.nlm.wiser.common.link

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ListView

import androidx.fragment.app.Fragment

import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken

import gov.nih.nlm.wiser.common.R
import gov.nih.nlm.wiser.common.dataAccess.data.ErgMaterial
import gov.nih.nlm.wiser.common.guiLayer.tools.erg.searchMaterials.MaterialListAdapter

/**
 *  Lets users choose one of several materials associated with a received material.
 *  Selecting a material in the list passes it to the owning activity if that activity
 *  is a [gov.nih.nlm.wiser.common.link.MaterialChoiceHandler].
 */
class ErgMaterialChooserFragment : Fragment() {
    /**
     * Both fields are set in onCreate from the arguments. They stay null when the arguments or
     * strings are missing, in which case onCreateView logs an error and leaves that list empty.
     */
    var receivedMaterial: ErgMaterial? = null
    var associatedMaterials: List<ErgMaterial>? = null

    companion object {
        private const val RECEIVED_MATERIAL_TAG = "receivedMaterial"
        private const val ASSOCIATED_MATERIALS_TAG = "associatedMaterials"
        
        /**
         * The received material uses its own serialize, while the list goes through plain Gson
         * with a TypeToken. onCreate must read each back with the matching counterpart.
         */
        fun newInstance(receivedMaterial: ErgMaterial, associatedMaterials: List<ErgMaterial>): ErgMaterialChooserFragment {
            return ErgMaterialChooserFragment()
                .also {
                    it.arguments = Bundle().apply {
                        putString(RECEIVED_MATERIAL_TAG, receivedMaterial.serialize())
                        putString(
                            ASSOCIATED_MATERIALS_TAG,
                            GsonBuilder().create()
                                    .toJson(associatedMaterials,
                                    object : TypeToken<List<ErgMaterial>>() {}.type)
                        )
                    }
                }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            receivedMaterial = it.getString(RECEIVED_MATERIAL_TAG)?.let(ErgMaterial.Companion::deserialize)
            associatedMaterials = it.getString(ASSOCIATED_MATERIALS_TAG)?.let {
                // ErgMaterial.Deserializer rebuilds each element, and the TypeToken supplies the
                // List<ErgMaterial> type that erasure would otherwise hide from Gson.
                GsonBuilder()
                    .registerTypeAdapter(ErgMaterial::class.java, ErgMaterial.Deserializer())
                    .create()
                    .fromJson(it, object : TypeToken<List<ErgMaterial>>() {}.type)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater
            .inflate(R.layout.erg_material_chooser, container, false)
            .apply {
                val receivedMaterialListView = findViewById<ListView>(R.id.received_material_list_view)
                val receivedMaterialAdapter = MaterialListAdapter(this@ErgMaterialChooserFragment.context, null)
                if (receivedMaterial !== null) {
                    receivedMaterialAdapter.setMaterials(listOf(receivedMaterial!!))
                } else {
                    Log.e(receivedMaterialAdapter.javaClass.name,
                        "Can't initialize the received material list view since receivedMaterial is null")
                }
                receivedMaterialListView.adapter = receivedMaterialAdapter
                // The received list is disabled so its row cannot be selected; only the associated
                // list reacts to taps.
                receivedMaterialListView.isEnabled = false

                val associatedMaterialListView = findViewById<ListView>(R.id.material_matches_list_view)
                val associatedMaterialAdapter = MaterialListAdapter(this@ErgMaterialChooserFragment.context, null)

                // The list is copied to a local val so that the click listener captures a fixed
                // non-null list, even if the property is reassigned later.
                val safeAssociatedMaterials = associatedMaterials
                if (safeAssociatedMaterials !== null) {
                    associatedMaterialAdapter.setMaterials(safeAssociatedMaterials)
                    // position indexes directly into the same list handed to the adapter. Taps do
                    // nothing when the activity is not a MaterialChoiceHandler.
                    associatedMaterialListView.onItemClickListener = AdapterView.OnItemClickListener { _, _, position, _ ->
                        (activity as? MaterialChoiceHandler)?.materialChoiceReceived(safeAssociatedMaterials[position])
                    }
                } else {
                    Log.e(associatedMaterialAdapter.javaClass.name,
                        "Can't initialize the associated materials list view since associatedMaterials is null")
                }
                associatedMaterialListView.adapter = associatedMaterialAdapter
            }
    }
}
