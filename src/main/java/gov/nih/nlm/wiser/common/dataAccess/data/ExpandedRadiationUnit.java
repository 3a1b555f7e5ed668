package gov.nih.nlm.wiser.common.dataAccess.data;

import android.util.Log;

import gov.nih.nlm.wiser.common.dataAccess.dao.RadiationUnitConversionDAO;
import gov.nih.nlm.utility.dataAccess.util.DataAccessException;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Pairs a radiation unit with an optional multiple (prefix); a null multiple means the bare unit.
 */
public class ExpandedRadiationUnit
{
	private RadiationUnit mRadiationUnit;
	private RadiationUnitMultiple mRadiationUnitMultiple;
	private List<ExpandedRadiationUnitConversion> mExpandedRadiationUnitConversions;
	
	
	public ExpandedRadiationUnit(RadiationUnit radiationUnit)
	{
		this (radiationUnit, null);
	}
	
	public ExpandedRadiationUnit(RadiationUnit radiationUnit, RadiationUnitMultiple radiationUnitMultiple)
	{
		mRadiationUnit = radiationUnit;
		mRadiationUnitMultiple = radiationUnitMultiple;
	}


	public RadiationUnit getRadiationUnit()
	{
		return mRadiationUnit;
	}


	public void setRadiationUnit(RadiationUnit radiationUnit)
	{
		mRadiationUnit = radiationUnit;
	}


	public RadiationUnitMultiple getRadiationUnitMultiple()
	{
		return mRadiationUnitMultiple;
	}


	public void setRadiationUnitMultiple(RadiationUnitMultiple radiationUnitMultiple)
	{
		mRadiationUnitMultiple = radiationUnitMultiple;
	}
	
	
	/**
	 * Returns the name of the radiation unit prefixed with the multiple's prefix
	 * 
	 * @return The radiation unit Name prefixed with the multiple's prefix if applicable
	 */
	public String getName()
	{
		if (mRadiationUnitMultiple != null)
		{
			return mRadiationUnitMultiple.getPrefix() + mRadiationUnit.getName();
		}
		
		return mRadiationUnit.getName();
	}
	
	
	/**
	 * Returns the abbreviation of the radiation unit prefixed with the multiple's prefix
	 * 
	 * @return The radiation unit abbreviation prefixed with the multiple's prefix if applicable
	 */
	public String getAbbreviation()
	{
		if (mRadiationUnitMultiple != null)
		{
			return mRadiationUnitMultiple.getAbbreviation() + mRadiationUnit.getAbbreviation();
		}
		
		return mRadiationUnit.getAbbreviation();
	}


	/**
	 * Gets all possible expanded radiation unit conversions for this expanded radiation unit.
	 * 
	 * The list includes the radiation unit prefixed with different multiples as well as other radiation units
	 * prefixed with different multiples again.
	 * 
	 *  
	 * @return A list of expanded radiation unit conversions
	 */
	public List<ExpandedRadiationUnitConversion> getExpandedRadiationUnitConversions()
	{
		// Built once on first call and cached; later calls return the same list, and a failed
		// database read leaves the partial list cached.
		if (mExpandedRadiationUnitConversions == null)
		{
			mExpandedRadiationUnitConversions = new ArrayList<ExpandedRadiationUnitConversion>();
			
			// Add the possible conversions from this radiation unit
			List<ExpandedRadiationUnit> expandedRadiationUnits = mRadiationUnit.getExpandedRadiationUnits();
			// The list from the unit includes this object itself, so identity is checked to keep a
			// self-to-self conversion out.
			for (ExpandedRadiationUnit other : expandedRadiationUnits)
			{
				// Skip anything comparing to itself
				if (other != this)
				{
					// No database conversion is attached, so converting between these relies only
					// on the multiples.
					mExpandedRadiationUnitConversions.add(new ExpandedRadiationUnitConversion(this, other));
				}
			}
			
			// Add the possible conversions that are specified within the database
			try
			{
				RadiationUnitConversionDAO radiationUnitConversionDAO = new RadiationUnitConversionDAO();
				List<RadiationUnitConversion> radiationUnitConversions = radiationUnitConversionDAO.getRadiationUnitConversions(mRadiationUnit);
				
				for (RadiationUnitConversion conversion : radiationUnitConversions)
				{
					RadiationUnit otherUnit = null; 
					// A stored conversion may list this unit on either side, so the other end is
					// whichever side is not this unit.
					if (mRadiationUnit.equals(conversion.getSourceRadiationUnit()))
					{
						otherUnit = conversion.getDestinationRadiationUnit();
					}
					else
					{
						otherUnit = conversion.getSourceRadiationUnit();
					}

					expandedRadiationUnits = otherUnit.getExpandedRadiationUnits();
					for (ExpandedRadiationUnit other : expandedRadiationUnits)
					{
						// No self-check is needed here because these belong to a different
						// radiation unit.
						mExpandedRadiationUnitConversions.add(new ExpandedRadiationUnitConversion(this, other, conversion));
					}
				}
			}
			catch (DataAccessException dae)
			{
				// The error is logged and swallowed; callers still get the same-unit conversions
				// built above.
				Log.e(this.getClass().getName(), "Couldn't get expanded radiation units\n", dae);
			}
		}
		
		return mExpandedRadiationUnitConversions;
	}


	/**
	 * Sets the list unit conversions this expanded unit can have
	 * @param expandedRadiationUnitConversions List of unit conversions
	 */
	public void setExpandedRadiationUnitConversions( List<ExpandedRadiationUnitConversion> expandedRadiationUnitConversions)
	{
		mExpandedRadiationUnitConversions = expandedRadiationUnitConversions;
	}


	/**
	 * Determines whether or not the provided object is equal to this object
	 * 
	 * This compares the radiation units. Multiple will be used as a tie-breaker if provided.
	 *  
	 * @param obj The object in question that we're comparing to
	 * @return True if the two objects are equal
	 */
	@Override
	public boolean equals(Object obj)
	{
		if (obj == null)
		{
			return false;
		}
		
		if (obj == this)
		{
			return true;
		}
		
		if (obj instanceof ExpandedRadiationUnit)
		{
			ExpandedRadiationUnit other = (ExpandedRadiationUnit)obj;
			// Units are compared by id only, and multiples by id, with both null counting as a
			// match.
			if (mRadiationUnit.getRadiationUnitId() == other.mRadiationUnit.getRadiationUnitId())
			{
				if ((mRadiationUnitMultiple == null && other.mRadiationUnitMultiple == null) || (mRadiationUnitMultiple != null && other.mRadiationUnitMultiple != null && mRadiationUnitMultiple.getMultipleId() == other.mRadiationUnitMultiple.getMultipleId()))
				{
					return true;
				}
			}
		}
		
		return false;
	}


	/**
	 * Override to match equals
	 * 
	 * Hash code uses only the abbreviation of the radiation unit, without the multiple.
	 */
	@Override
	public int hashCode()
	{
		// Only the unit abbreviation feeds the hash, so objects that differ only by multiple share
		// a hash, which still agrees with equals.
		return new HashCodeBuilder().append(mRadiationUnit.getAbbreviation().hashCode()).toHashCode();
	}
}
