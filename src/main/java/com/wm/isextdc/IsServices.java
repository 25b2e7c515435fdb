/*
 * Holds the service names and pipeline key strings used to work with the Integration Server JDBC
 * pool services named "wm.server.jdbcpool:...". Each top-level enum stands for one service: its
 * SERVICE constant carries the service name, and nested InputKey, ResponseKey and Key enums carry
 * the pipeline keys for the input, the reply and each record in it. Every constant stores one
 * string, set in its constructor and returned unchanged by get(). TestPool, GetPoolAlias and
 * TestPoolAlias also build their one-entry input IData through createInputIData, so callers supply
 * only the id.
 */
package com.wm.isextdc;

import com.wm.data.IData;
import com.wm.data.IDataFactory;

/**
 * class to hold all the constants used for communication with the 
 * IS services.
 */
class IsServices
{

    /**
     * SERVICE is the only constant here, so this enum works as a named holder of strings rather
     * than a set of choices; callers read the service name through SERVICE.get().
     */
    enum GetFunctionalDefinitions {

        SERVICE ("wm.server.jdbcpool:getFunctionalDefinitions"),
        ;
        
        /**
         * Set once by the constructor and never reassigned, so get() returns the exact string
         * given at the constant's declaration.
         */
        private String value;
        
        private GetFunctionalDefinitions(String value)
        {
            this.value = value;
        }

        String get()
        {
            return value;
        }

        /**
         * Key under which the list of functions is placed in the input pipeline; it shares the
         * string "functions" with ResponseKey.FUNCTIONS below, but the two are separate constants.
         */
        enum InputKey {

            FUNCTIONS ("functions");

            private String value;
            
            private InputKey(String value)
            {
                this.value = value;
            }
            
            String get()
            {
                return value;
            }
        }
        
        /**
         * Keys read from the reply; FUNCTIONS names the entry holding the returned functions, and
         * the nested Key enum names the fields of each of them.
         */
        enum ResponseKey {
            FUNCTIONS ("functions");
            
            private String value;
            
            private ResponseKey(String value)
            {
                this.value = value;
            }
            
            String get()
            {
                return value;
            }

            /**
             * Each value is a dotted key such as "function.pool", used exactly as written, since
             * get() adds no prefix or separator.
             */
            enum Key {
                NAME ("function.name"),
                DESCRIPTION ("function.description"),
                POOL ("function.pool"),
                MIN ("function.min"),
                MAX ("function.max"),
                AVAIL ("function.avail"),
                CURR ("function.curr")
                ;

                private String value;
                
                private Key(String value)
                {
                    this.value = value;
                }
                
                String get()
                {
                    return value;
                }
            }
        }
        
    }

    /**
     * Same layout as GetFunctionalDefinitions: the service name in SERVICE and the pipeline keys
     * in nested enums, with "pools" as the input key.
     */
    enum GetPoolDefinitions {

        SERVICE ("wm.server.jdbcpool:getPoolDefinitions"),
        ;
        
        private String value;
        
        private GetPoolDefinitions(String value)
        {
            this.value = value;
        }

        String get()
        {
            return value;
        }

        enum InputKey {

            POOLS ("pools");

            private String value;
            
            private InputKey(String value)
            {
                this.value = value;
            }
            
            String get()
            {
                return value;
            }
        }
        
        /**
         * Pool record keys; GetFunctionalAlias, TestPoolAlias and GetAvailablePoolDefinitions each
         * declare their own copy of these strings, so a change here does not reach them.
         */
        enum Key {

            NAME ("pool.name"),
            DESCRIPTION ("pool.description"),
            DRIVER ("pool.dirver"),
            ;

            private String value;
            
            private Key(String value)
            {
                this.value = value;
            }
            
            String get()
            {
                return value;
            }
        }
        
    }

    /**
     * The input key and the reply key FUNCTION both use "function"; the reply also carries a
     * "message" entry.
     */
    enum GetFunctionalAlias {

        SERVICE ("wm.server.jdbcpool:getFunctionalAlias"),
        ;
        
        private String value;
        
        private GetFunctionalAlias(String value)
        {
            this.value = value;
        }

        String get()
        {
            return value;
        }

        enum InputKey {

            FUNCTION ("function");

            private String value;
            
            private InputKey(String value)
            {
                this.value = value;
            }
            
            String get()
            {
                return value;
            }
        }
        
        enum ResponseKey {
            
            FUNCTION ("function"),
            MESSAGE ("message"),
            ;

            private String value;
            
            private ResponseKey(String value)
            {
                this.value = value;
            }
            
            String get()
            {
                return value;
            }
        }
        
        enum Key {

            NAME ("pool.name"),
            DESCRIPTION ("pool.description"),
            DRIVER ("pool.dirver"),
            ;

            private String value;
            
            private Key(String value)
            {
                this.value = value;
            }
            
            String get()
            {
                return value;
            }
        }
        
    }
    
    /**
     * Names the pool test service; its input is a single function id, built by createInputIData.
     */
    enum TestPool {

        SERVICE ("wm.server.jdbcpool:testPool"),
        ;
        
        private String value;
        
        private TestPool(String value)
        {
            this.value = value;
        }

        String get()
        {
            return value;
        }

        /**
         * Builds the input pipeline from one key/value row; for functionId "f1" the result holds
         * one entry, "function" mapped to "f1". It is an instance method, so it is reached through
         * the only constant, as SERVICE.createInputIData(id).
         */
        IData createInputIData(String functionId) {
            // Each inner array is one key/value pair, the row form IDataFactory.create takes to
            // build an IData.
            Object[][] entries ={
                    {InputKey.FUNCTION.get (), functionId},
            };

            return IDataFactory.create(entries);
        }


        enum InputKey {

            FUNCTION ("function");

            private String value;
            
            private InputKey(String value)
            {
                this.value = value;
            }
            
            String get()
            {
                return value;
            }
        }
        
        enum ResponseKey {

            MESSAGE ("message");

            private String value;
            
            private ResponseKey(String value)
            {
                this.value = value;
            }
            
            String get()
            {
                return value;
            }

        }
        
    }

    /**
     * ResponseKey lists "pool" itself plus every pool field key that can be read from the reply,
     * from name and driver through the connection counts and the spy and snoop settings.
     */
    enum GetPoolAlias {

        SERVICE ("wm.server.jdbcpool:getPoolAlias"),
        ;
        
        private String value;
        
        private GetPoolAlias(String value)
        {
            this.value = value;
        }

        String get()
        {
            return value;
        }

        enum InputKey {

            POOL ("pool");

            private String value;
            
            private InputKey(String value)
            {
                this.value = value;
            }
            
            String get()
            {
                return value;
            }
        }
        
        enum ResponseKey {

            POOL ("pool"),
            NAME ("pool.name"),
            DESCRIPTION ("pool.description"),
            DRIVER ("pool.dirver"),
            URL ("pool.url"),
            UID ("pool.uid"),
            PWD ("pool.pwd"),
            IDLE ("pool.idle"),
            MINCON  ("pool.mincon"),
            MAXCON ("pool.maxcon"),
            SPYPARMS ("pool.spyParms"),
            SNOOPPARMS ("pool.snoopParms"),
            SPYENABLED ("pool.spyEnabled"),
            SNOOPENABLED ("pool.snoopEnabled"),
            POOLTHRESHOLD ("pool.poolThreshold"),
            WAITINGTHREAD ("pool.waitingThread")
            ;

            private String value;
            
            private ResponseKey(String value)
            {
                this.value = value;
            }
            
            String get()
            {
                return value;
            }
        }

        /**
         * Same one-entry pattern as TestPool, keyed by "pool"; pool id "p1" gives the pipeline
         * {pool: p1}.
         */
        IData createInputIData(String poolId) {
            Object[][] entries ={
                    {InputKey.POOL.get (), poolId},
            };

            return IDataFactory.create(entries);
        }
    }

    /**
     * SERVICE and KEY are both constants of this one enum, so values() returns both, and
     * createInputIData can be called on either.
     */
    enum TestPoolAlias {

        SERVICE ("wm.server.jdbcpool:testPoolAlias"),
        KEY ("pool")
        ;
        
        private String value;
        
        private TestPoolAlias(String value)
        {
            this.value = value;
        }

        String get()
        {
            return value;
        }

        enum Key {

            NAME ("pool.name"),
            DESCRIPTION ("pool.description"),
            DRIVER ("pool.dirver"),
            URL ("pool.url"),
            UID ("pool.uid"),
            PWD ("pool.pwd"),
            IDLE ("pool.idle"),
            MINCON  ("pool.mincon"),
            MAXCON ("pool.maxcon"),
            SPYPARMS ("pool.spyParms"),
            SNOOPPARMS ("pool.snoopParms"),
            SPYENABLED ("pool.spyEnabled"),
            SNOOPENABLED ("pool.snoopEnabled"),
            POOLTHRESHOLD ("pool.poolThreshold"),
            WAITINGTHREAD ("pool.waitingThread")
            ;

            private String value;
            
            private Key(String value)
            {
                this.value = value;
            }
            
            String get()
            {
                return value;
            }
        }

        /**
         * Always uses KEY's string as the key, whatever constant it is called on, so
         * SERVICE.createInputIData("p1") and KEY.createInputIData("p1") both give {pool: p1}.
         */
        IData createInputIData(String poolId) {
            Object[][] entries ={
                    {KEY.get (), poolId},
            };

            return IDataFactory.create(entries);
        }
        
    }

    /**
     * POOLS is a second constant beside SERVICE rather than a nested key enum, so its "pools" key
     * is read with POOLS.get().
     */
    enum GetAvailablePoolDefinitions {

        SERVICE ("wm.server.jdbcpool:getAvailablePoolDefinitions"),
        POOLS ("pools"),
        ;
        
        private String value;
        
        private GetAvailablePoolDefinitions(String value)
        {
            this.value = value;
        }

        String get()
        {
            return value;
        }
        
        enum Key {

            NAME ("pool.name"),
            DESCRIPTION ("pool.description"),
            DRIVER ("pool.dirver"),
            ;

            private String value;
            
            private Key(String value)
            {
                this.value = value;
            }
            
            String get()
            {
                return value;
            }
        }
        
    }


}
