/*
 * Wraps one MIDP record store as a fixed set of slots that hold byte arrays, with one-byte
 * booleans built on top. The constructor opens or creates the store and makes sure records 1 to
 * slots exist. Slot n maps to record n + 1, so the valid slots run from 0 to slots - 1.
 */
package unnamed;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public class RecordStorage
{
    private int       slotCount;
    private RecordStore store;

    public RecordStorage( String storeKey, int slots )
    {

        slotCount = slots;
        openStore( storeKey );
    }

    private void openStore( String name )
    {
        try
        {
            store = RecordStore.openRecordStore( name, true );
            for ( int i = 1; i <= slotCount; i++ )
            {
                try
                {
                    // A missing record throws, and the catch appends an empty one; a record that
                    // already exists keeps its data, so reopening does not clear saved values.
                    store.getRecord( i );
                }
                catch ( RecordStoreException e )
                {
                    store.addRecord( null, 0, 0 );
                }
            }
        }
        catch ( Exception e )
        {
            // Failures are only printed; if opening failed, store stays null and later calls fail
            // inside their own catches.
            e.printStackTrace();
        }
    }

    public void putBoolean( int slot, boolean flag )
    {
        byte[] data = new byte[1];
        if ( flag )
        {
            data[0] = 1;
        }
        else
        {
            data[0] = 0;
        }
        System.out.println( "put data boolean " + flag );
        putBytes( slot, data );
    }

    public void putBytes( int slot, byte[] data )
    {
        try
        {
            store.setRecord( slot + 1, data, 0, data.length );
        }
        catch ( Exception e )
        {
            e.printStackTrace();
        }
    }

    public byte[] getBytes( int slot )
    {
        try
        {
            // A slot that was created empty reads back as null, because getRecord returns null for
            // a record with no data.
            return store.getRecord( slot + 1 );
        }
        catch ( Throwable e )
        {
            return null;
        }
    }

    public boolean getBoolean( int slot ) throws NullPointerException
    {
        byte[] data = getBytes( slot );
        if ( data == null )
        {
            throw new NullPointerException( "no data exist in this slot" );
        }
        else if ( data[0] == 1 )
        {
            System.out.println( "got data boolean true" );
            return true;
        }
        else
        {
            System.out.println( "got data boolean false" );
            return false;
        }
    }
}
