package com.telrodor.simplitecapp.data;

/**
 * Controller for a progress animation ramp
 */
public class RampController
{
	// configuration
	private long maxDelay = 3000L;
	private long elapsed = 0L;
	private boolean enabled = false;
	
	// state variables
	private double target = 0.0;
	private double previous = 0.0;
	private double measured = 0.0;
	private double factor = 10.0;
	private long delay = 0L;
	private long baseDelay = 1000L;
	private long minDelay = 0L;
	
	
	public RampController()
	{
	}
	
	/**
	 * Set enable flag. Default: disabled.
	 * @param set
	 */
	public void setEnabled(boolean set)
	{
		enabled = set;
	}

	/**
	 * Update controller state
	 * @param reset	Do reset before update
	 * @param measured Measured progress (0..100)
	 */
	public void update(boolean reset, double measured)
	{
		this.measured = measured;
		
		if(reset)
		{
			elapsed = 0L;
			factor = 10.0;
			minDelay = (long) ((double) baseDelay * 0.75);
			delay = baseDelay;
			previous = 0.0;
			// After reset the ramp shows 10% with a 1000 ms delay and a 750 ms minimum.
			target = factor;
		}
		else
		{
			// don't know anything.. fake progess
			factor *= 0.5;
			// Factor halves on each update, so fake steps shrink (6, 3.5, 2.25, ...) toward 1:
			// from 10 the target goes to 16, then 19.5.
			double fake = 1.0 + factor;
			previous = target;

			if(measured >= 100.0)
			{
				// Spends the rest of the 3000 ms budget; if that is used up, the minimum clamp
				// below applies.
				delay = maxDelay - elapsed;

				// copy measure to non-clipped target
				this.measured = 100.0;
				target = 100.0;
			}
			else
			{
				// fake calculated progress
				if(this.measured <= previous && !enabled)
				{
					target = previous + fake;

					// limit to 99
					if(target > 99.0)
						target = 99.0;

					// use min delay to avoid waiting too long
					delay = minDelay;
				}

				// apply actual progress
				else if(this.measured > previous)
				{
					target = this.measured;
					delay = baseDelay;
				}

				// clip duration
				if((elapsed + delay) > maxDelay)
					delay = maxDelay - elapsed;
			}
		}
		
		// assure minimum delay 
		if(delay <= minDelay)
			delay = minDelay;
			
		// accumulate elapsed delay
		elapsed += delay;
	}
	
	
	/**
	 * @return Time to wait after the ramp was updated
	 */
	public long getDelay()
	{
		return delay;
	}

	
	/**
	 * @return the minimal shortest delay
	 */
	public long getMinDelay()
	{
		return minDelay;
	}

	
	/**
	 * @return the calculated percentage
	 */
	public double getTarget()
	{
		return target;
	}

	
	/**
	 * @return the previous calculated percentage
	 */
	public double getPrevious()
	{
		return previous;
	}
}
