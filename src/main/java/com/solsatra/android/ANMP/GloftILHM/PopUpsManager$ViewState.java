package com.solsatra.android.ANMP.GloftILHM;

/**
 * Values returned to native code through PopUpsViewState; the numbers must stay the same.
 */
public enum PopUpsManager$ViewState{
                    	
        E_VS_UNDEFINED(-1),
    	E_VS_NOT_DOWNLOAD(0),
    	E_VS_INVISIBLE(1),
	E_VS_VISIBLE(2); 
		
		private final int code;
		
		PopUpsManager$ViewState(int code)
        	{
        		this.code = code;
        	}  
		
		public int getCode()
    	{
    		return this.code;
    	}
	}
