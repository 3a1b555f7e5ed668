/*
 * Lists the ways a deep link's query parameters can fail to parse. Each entry pairs a log string
 * resource with an optional display string resource, and the display resource defaults to null.
 * Entries are grouped by the kind of link data they concern. Within a group, many entries share
 * one display resource, so several logged causes reach the user as the same message. Link handlers
 * pass entries into parsing helpers, as the material handler does with BooleanParameterInvalid for
 * its showMap flag, and later read the resource ids back.
 */
package gov.nih.nlm.wiser.common.link

import androidx.annotation.Keep
import androidx.annotation.StringRes
import gov.nih.nlm.wiser.common.R

@Keep @Suppress("unused")
enum class LinkParsingMessage(@StringRes val logMessageResId: Int, @StringRes val displayMessageResId: Int? = null) {
    NoParametersProvided(R.string.no_parameters_provided_display, R.string.no_parameters_provided_display),
    /**
     * Has no display resource, and the material handler passes it when it parses the showMap flag.
     */
    BooleanParameterInvalid(R.string.boolean_parameter_invalid_log),

    SubstanceIdentifyingInformationMissing(R.string.substance_identifying_information_missing_log, R.string.substance_id_parse_issue_display),
    SubstanceIdInvalid(R.string.substance_id_invalid_log, R.string.substance_id_parse_issue_display),
    SubstanceIdOutOfRange(R.string.substance_id_out_of_range_log, R.string.substance_id_parse_issue_display),
    IdentifierInvalid(R.string.identifier_search_invalid, R.string.identifier_search_invalid),

    MaterialMissing(R.string.material_missing_log, R.string.material_parse_issue_display),
    MaterialUnInvalid(R.string.material_un_invalid_log, R.string.material_parse_issue_display),
    MaterialOutOfDatabaseRange(R.string.material_out_of_database_range_log, R.string.material_parse_issue_display),
    MaterialUnOutOfSubstanceRange(R.string.material_un_out_of_substance_range_log, R.string.material_parse_issue_display),
    /**
     * The material handler turns this entry's display resource into a string in two cases: when a
     * material in a non-preferred locale has no match, or when it has several matches and no
     * choice handler is set.
     */
    MaterialAssociationFailure(R.string.material_association_failure, R.string.material_association_failure),

    CategoryIdInvalid(R.string.category_id_invalid_log, R.string.category_id_parse_issue_display),
    CategoryIdOutOfRange(R.string.category_id_out_of_range_log, R.string.category_id_parse_issue_display),
    CategoryIdMismatch(R.string.category_id_mismatch_log, R.string.category_id_parse_issue_display),

    MenuItemIdInvalid(R.string.menu_item_id_invalid_log, R.string.menu_item_parse_issue_display),
    MenuItemOutOfRange(R.string.menu_item_out_of_range_log, R.string.menu_item_parse_issue_display),
    /**
     * Unlike the other menu-item entries, this one has no display resource.
     */
    MenuItemMismatch(R.string.menu_item_mismatch_log),

    /**
     * All four location entries share one display resource, so a missing coordinate and an invalid
     * one look the same to the user.
     */
    LatitudeMissing(R.string.latitude_missing_log, R.string.protective_distance_location_parse_issue_display),
    LatitudeInvalid(R.string.latitude_invalid_log, R.string.protective_distance_location_parse_issue_display),
    LongitudeMissing(R.string.longitude_missing_log,R.string.protective_distance_location_parse_issue_display),
    LongitudeInvalid(R.string.longitude_invalid_log, R.string.protective_distance_location_parse_issue_display),

    WindDirectionMissing(R.string.wind_direction_missing_log,R.string.protective_distance_wind_direction_parse_issue_display),
    WindDirectionInvalid(R.string.wind_direction_invalid_log, R.string.protective_distance_wind_direction_parse_issue_display),

    /**
     * These eight entries share the standard protective-distance display resource.
     */
    SpillSizeInvalid(R.string.spill_size_invalid_log, R.string.protective_distance_standard_parse_issue_display),
    TimeOfDayInvalid(R.string.time_of_day_invalid_log, R.string.protective_distance_standard_parse_issue_display),
    WhereSpilledInvalid(R.string.where_spilled_invalid_log, R.string.protective_distance_standard_parse_issue_display),
    ColorInvalid(R.string.color_invalid_log, R.string.protective_distance_standard_parse_issue_display),
    ContainerNameInvalid(R.string.container_id_unknown_log, R.string.protective_distance_standard_parse_issue_display),
    WindSpeedInvalid(R.string.wind_speed_invalid_log, R.string.protective_distance_standard_parse_issue_display),
    MapTypeInvalid(R.string.map_type_invalid_log, R.string.protective_distance_standard_parse_issue_display),
    UnnecessaryParameters(R.string.unnecessary_parameters_log, R.string.protective_distance_standard_parse_issue_display),

    /**
     * Here the log resource also serves as the display resource.
     */
    SubstanceMixInvalid(R.string.substance_mix_invalid_log, R.string.substance_mix_invalid_log),
    ReactivityGroupMixInvalid(R.string.reactivity_group_mix_invalid_log, R.string.reactivity_group_mix_invalid_log),
    ImageOidInvalid(R.string.image_oid_invalid_log, R.string.substance_image_parse_issue_display),


    /**
     * Missing and invalid topic or document identifiers share one display resource, while a topic
     * association failure has its own.
     */
    TopicOidMissing(R.string.topic_oid_missing_log, R.string.reference_parse_issue_display),
    TopicOidInvalid(R.string.topic_oid_invalid_log, R.string.reference_parse_issue_display),
    TopicAssociationFailure(R.string.topic_association_failure_log, R.string.reference_association_issue_display),
    DocOidMissing(R.string.doc_oid_missing_log, R.string.reference_parse_issue_display),
    DocOidInvalid(R.string.doc_oid_invalid_log, R.string.reference_parse_issue_display),

    /**
     * Each pair below maps its missing and invalid cases to a single display resource.
     */
    GuideNumberMissing(R.string.guide_number_missing_log, R.string.guide_page_parse_issue_display),
    GuideNumberInvalid(R.string.guide_number_invalid_log, R.string.guide_page_parse_issue_display),

    ThreatMissing(R.string.threat_missing_log, R.string.ied_issue_display),
    ThreatInvalid(R.string.threat_invalid_log, R.string.ied_issue_display),

    CapacityMissing(R.string.capacity_missing_log, R.string.bleve_issue_display),
    CapacityInvalid(R.string.capacity_invalid_log, R.string.bleve_issue_display),
}
