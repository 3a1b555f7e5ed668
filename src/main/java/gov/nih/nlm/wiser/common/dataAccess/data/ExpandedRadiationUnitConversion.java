package gov.nih.nlm.wiser.common.dataAccess.data;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * One conversion from a source expanded unit to a destination one, optionally backed by a stored
 * conversion factor.
 */
public class ExpandedRadiationUnitConversion
{
    /** Largest decimal power shown without scientific notation when
        converting a value into a string. **/
    private static final int SCIENTIFIC_NOTATION_DIGIT_COUNT = 9;

	private ExpandedRadiationUnit mSourceRadiationUnit;
    private ExpandedRadiationUnit mDestinationRadiationUnit;
	private RadiationUnitConversion mRadiationUnitConversion;


	public ExpandedRadiationUnitConversion(ExpandedRadiationUnit sourceRadiationUnit, ExpandedRadiationUnit destinationRadiationUnit)
	{
		this (sourceRadiationUnit, destinationRadiationUnit, null);
	}
	
	public ExpandedRadiationUnitConversion(ExpandedRadiationUnit sourceRadiationUnit, ExpandedRadiationUnit destinationRadiationUnit, RadiationUnitConversion radiationUnitConversion)
	{
		mSourceRadiationUnit = sourceRadiationUnit;
		mDestinationRadiationUnit = destinationRadiationUnit;
		mRadiationUnitConversion = radiationUnitConversion;
	}

	
	public ExpandedRadiationUnit getSourceRadiationUnit()
	{
		return mSourceRadiationUnit;
	}

	public void setSourceRadiationUnit(ExpandedRadiationUnit sourceRadiationUnit)
	{
		mSourceRadiationUnit = sourceRadiationUnit;
	}


	public ExpandedRadiationUnit getDestinationRadiationUnit()
	{
		return mDestinationRadiationUnit;
	}


	public void setDestinationRadiationUnit(ExpandedRadiationUnit destinationRadiationUnit)
	{
		mDestinationRadiationUnit = destinationRadiationUnit;
	}


	public RadiationUnitConversion getRadiationUnitConversion()
	{
		return mRadiationUnitConversion;
	}


	public void setRadiationUnitConversion(RadiationUnitConversion radiationUnitConversion)
	{
		mRadiationUnitConversion = radiationUnitConversion;
	}

	/**
	 * Converts the value from the source to the destination units as defined by this object.
	 * 
	 * This function will directly use the conversion factor defined in the corresponding radiation unit conversion if
	 * found to calculate the conversion.
	 * 
	 * Note: This assumes that the value dimensions are the same. There is currently no way to identify these
	 * discrete dimensions therefore it will be the responsibility the user to ensure this is true.
	 * 
	 * @param value The value to be converted from the source to the destination.
	 * @return The new value
	 */
	public double Convert(double value)
	{
		return this.Convert(value, null);
	}
	
	/**
	 * Converts the value from the source to the destination units as defined by this object.
	 * 
	 * This function will directly use the conversion factor defined in the corresponding radiation unit conversion if
	 * found to calculate the conversion.
	 * 
	 * If a radiation quality factor is also given, this will be applied to the conversion.
	 * 
	 * Note: This assumes that the value dimensions are the same. There is currently no way to identify these
	 * discrete dimensions therefore it will be the responsibility the user to ensure this is true.
	 * 
	 * @param value The value to be converted from the source to the destination.
	 * @param radiationQualityFactor The quality factor to apply to the reading
	 * @return The new value
	 */
	public double Convert(double value, RadiationQualityFactor radiationQualityFactor)
	{
		double newValue = 0.0;
		
		// When the stored conversion was defined in the opposite direction, its factor is divided
		// out instead of multiplied.
		if( mRadiationUnitConversion != null && mSourceRadiationUnit.getRadiationUnit().getRadiationUnitId() != mRadiationUnitConversion.getSourceRadiationUnit().getRadiationUnitId())
		{	
			newValue = value / mRadiationUnitConversion.getConversionFactor();
			
			// The conversion factor does not include the multiples, so apply them separately
			if( mSourceRadiationUnit.getRadiationUnitMultiple() != null )
			{
				// Scaling up by the source multiple and down by the destination multiple: 5 with
				// source multiple 1000 and destination multiple 0.001 gives 5,000,000.
				newValue = newValue * mSourceRadiationUnit.getRadiationUnitMultiple().getValue();
			}
			
			if( mDestinationRadiationUnit.getRadiationUnitMultiple() != null )
			{
				newValue = newValue / mDestinationRadiationUnit.getRadiationUnitMultiple().getValue();
			}
		}
		else
		{
			// Apply conversion
			if( mRadiationUnitConversion != null)
			{
				newValue = value * mRadiationUnitConversion.getConversionFactor();
			}
			else
			{
				newValue = value;
			}
			
			if( mSourceRadiationUnit.getRadiationUnitMultiple() != null )
			{
				newValue = newValue * mSourceRadiationUnit.getRadiationUnitMultiple().getValue();
			}
			
			if( mDestinationRadiationUnit.getRadiationUnitMultiple() != null )
			{
				newValue = newValue / mDestinationRadiationUnit.getRadiationUnitMultiple().getValue();
			}
		}
		
		// The quality factor only applies across different units; it multiplies in the stored
		// direction and divides in the reverse.
		if( radiationQualityFactor != null && mRadiationUnitConversion != null)
		{
			if( mSourceRadiationUnit.getRadiationUnit().getRadiationUnitId() == mRadiationUnitConversion.getSourceRadiationUnit().getRadiationUnitId())
			{
				newValue = newValue * radiationQualityFactor.getValue();
			}
			else
			{
				newValue = newValue / radiationQualityFactor.getValue();
			}
		}
		
		return newValue;
	}


    /**
     * Converts the value from the source to the destination units as defined by
     * this object and returns it (the conversion) in a textual format.
     *
     * This function will directly use the conversion factor defined in the
     * corresponding radiation unit conversion if found to calculate the
     * conversion.
     *
     * Note: This assumes that the value dimensions are the same. There is
     * currently no way to identify these discrete dimensions therefore it will
     * be the responsibility of the user to ensure this is true.
     *
     * @param value The value to be converted from the source to the
     *        destination.
     * @return The new value
     */
    public String ConvertToString(double value)
    {
        return this.ConvertToString(value, null);
    }

    /**
     * Converts the value from the source to the destination units as defined by
     * this object and returns it (the conversion) in a textual format.
     *
     * This function will directly use the conversion factor defined in the
     * corresponding radiation unit conversion if found to calculate the
     * conversion.
     *
     * If a radiation quality factor is also given, this will be applied to the
     * conversion.
     *
     * Note: This assumes that the value dimensions are the same. There is
     * currently no way to identify these discrete dimensions therefore it will
     * be the responsibility of the user to ensure this is true.
     *
     * @param value The value to be converted from the source to the
     *        destination.
     * @param radiationQualityFactor The quality factor to apply to the reading
     * @return The new value
     */
    public String ConvertToString(double value,
                                  RadiationQualityFactor radiationQualityFactor)
    {
        // valueOf goes through the double's string form, so the decimal matches what the double
        // prints.
        BigDecimal converted = BigDecimal.valueOf(this.Convert(value, radiationQualityFactor));

        // First test original number's (not rounded to 2 decimal points) size.
        // Use scientific if we need it.
        DecimalFormat f = new DecimalFormat("0.##E0");
        String strValue = f.format(converted);
        int intIndex;
        Integer decimalPower;

        intIndex = strValue.indexOf('E');
        decimalPower = Integer.parseInt(strValue.substring(intIndex + 1));
        // Scientific form is used when the exponent is above 9 or below -9.
        if ( (decimalPower.intValue() > SCIENTIFIC_NOTATION_DIGIT_COUNT)
             || (decimalPower.intValue() * -1 > SCIENTIFIC_NOTATION_DIGIT_COUNT) )
        {    // Use scientific notation
            String powerFieldText;
            String valueFieldStillText;

            powerFieldText = strValue.substring(intIndex+1);
            valueFieldStillText = strValue.substring(0,intIndex);
            // The exponent is written with an explicit sign, for example "1.5E10" becomes
            // "1.5e+10" and "2E-12" becomes "2e-12".
            if (Double.valueOf(powerFieldText).doubleValue() > 0)
            {
                strValue = valueFieldStillText + "e+" + powerFieldText;
            }
            else    // it's negative
            {
                strValue = valueFieldStillText + "e-" + powerFieldText.substring(1);
            }
        }
        else
        {
            f = new DecimalFormat("#,##0.#########");
            strValue = f.format(converted);
            // A result longer than 12 characters, commas included, is reformatted to at most two
            // decimal places.
            if (strValue.length() > 12)
            {   // Limit to 2 digits beyond decimal
                f = new DecimalFormat("#,##0.##");
                strValue = f.format(converted);
            }
        }

        return strValue;
    }
}
